/*
 * Callback receiving messages built from a ranking fetch; the list may be empty.
 */
package com.sellara.lovemessages.controllers;

import com.sellara.lovemessages.models.beans.TextMessage;

import java.util.List;

public interface MessagesLoadedListener {
    public void onMessagesLoaded(List<TextMessage> messages);
}
