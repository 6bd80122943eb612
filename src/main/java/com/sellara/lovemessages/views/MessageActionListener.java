/*
 * Callbacks a message list row uses to report favorite taps and message taps.
 */
package com.sellara.lovemessages.views;

import com.sellara.lovemessages.models.beans.TextMessage;

public interface MessageActionListener {

    void onFavoriteClicked(TextMessage message);
    void onMessageClicked(TextMessage message);
}
