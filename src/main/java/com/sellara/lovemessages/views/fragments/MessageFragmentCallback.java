package com.sellara.lovemessages.views.fragments;

import com.sellara.lovemessages.models.beans.TextMessage;

/**
 * Callback interface for {@link MessageFragment} to report actions to the
 * Activity.
 */
public interface MessageFragmentCallback {

    /**
     * This is read once each time the fragment's view is built, and the result must not be null.
     */
    TextMessage getMessage();
    void onMessageShared(String label);
    void onMessageCopied();
    void onFavoriteToggled();
}
