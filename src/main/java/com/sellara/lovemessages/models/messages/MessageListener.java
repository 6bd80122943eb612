/*
 * Callback that receives a TextMessage once it is ready.
 */
package com.sellara.lovemessages.models.messages;

import com.sellara.lovemessages.models.beans.TextMessage;

public interface MessageListener {
    void onMessageReady(TextMessage message);
}
