/*
 * Feeds picked messages to a single MessageListener. The constructor starts a background fetch of
 * up to 200 ranked entries. The fetch result becomes TextMessages, which pass through
 * onMessagesLoaded into the WeightedMessagePicker together with the stored sent history. The
 * picked message gets its favorite, opened and timestamp state from the shared storage and is then
 * handed to the listener. Publishing waits for both onReady and a listener, in whichever order
 * they arrive, and the ready flag records the first half.
 */
package com.sellara.lovemessages.controllers;

import android.content.Context;

import br.com.sellara.standardlibrary.models.ranked_content.RankedContent;
import br.com.sellara.standardlibrary.models.ranked_content.RankedContentBO;
import br.com.sellara.standardlibrary.models.ranked_content.RankedContentsListener;

import com.sellara.lovemessages.models.beans.TextMessage;
import com.sellara.lovemessages.models.messages.MessageListener;
import com.sellara.lovemessages.models.messages.RankedMessageFinder;
import com.sellara.lovemessages.models.messages.WeightedMessagePicker;

import java.util.ArrayList;
import java.util.List;

public class MessageFeed implements ReadyListener, MessagesLoadedListener {
    private MessageListener listener;
    private WeightedMessagePicker messagePicker = null;
    private RankedContentBO rankedContent = null;
    private RankedMessageFinder messageFinder = null;
    private com.sellara.lovemessages.models.messages.MessageRepository messageStorage = null;
    private Context context = null;

    /**
     * Set in onReady and never cleared here, so setListener can publish at once for a listener
     * attached after the picker is ready.
     */
    private boolean ready = false;

    public MessageFeed(Context context) {
        this.context = context;

        messagePicker = new WeightedMessagePicker(context);
        messageStorage = com.sellara.lovemessages.models.messages.MessageRepository.getInstance(context);
        rankedContent = new RankedContentBO(context);
        messageFinder = new RankedMessageFinder(context);

        // Loading begins as soon as the feed is built, so setListener may be called before or
        // after onReady fires.
        loadRanking();
    }

    public void loadRanking() {
        // The ranking request is issued from a new thread, so the constructor returns without
        // waiting for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetchRanking(200);
            }
        }).start();
    }

    public void reloadEntries(List<TextMessage> messages) {
        // The feed itself is passed as the picker's third argument, alongside the sent history
        // read fresh from storage on each reload.
        messagePicker.reloadEntries(messages, messageStorage.getSentMessages(), this);
    }

    public void setListener(MessageListener listener) {
        this.listener = listener;

        // Covers a listener set after onReady has already run; otherwise onReady does the
        // publishing.
        if (ready)
            publishPickedMessage();
    }

    private void fetchRanking(int limit) {
        rankedContent.getRanking(limit, context.getPackageName(), new RankedContentsListener() {
            @Override
            public void onRankingImported(List<RankedContent> list) {
                List<TextMessage> rankedMessages;
                // A missing or empty ranking still reaches onMessagesLoaded as an empty list, so
                // the picker is reloaded in either case.
                if (list == null || list.isEmpty()) {
                    rankedMessages = new ArrayList<>();
                } else {
                    rankedMessages = toTextMessages(list);
                }
                onMessagesLoaded(rankedMessages);
            }
        }, true);
    }

    private List<TextMessage> toTextMessages(List<RankedContent> list) {
        return messageFinder.findRankedMessages(list);
    }

    private void applyState(TextMessage message) {
        applyTimestamp(message);

        message.setFavorite(messageStorage.isFavorite(message));
        message.setOpened(messageStorage.isOpened(message));
    }

    private void applyTimestamp(TextMessage message) {
        // The lookup relies on TextMessage equality through indexOf; a message not found in the
        // sent history keeps the timestamp it already has.
        int index = messageStorage.getSentMessages().indexOf(message);
        if (index >= 0) {
            message.setTimestamp(messageStorage.getSentMessages().get(index).getTimestamp());
        }
    }

    private void publishMessage(TextMessage message) {
        applyState(message);
        listener.onMessageReady(message);
    }

    private void publishPickedMessage() {
        TextMessage message = messagePicker.pickMessage();
        publishMessage(message);
    }

    @Override
    public void onMessagesLoaded(List<TextMessage> list) {
        reloadEntries(list);
    }

    @Override
    public void onReady() {
        ready = true;

        // Without a listener the first pick is deferred until setListener is called.
        if (listener != null)
            publishPickedMessage();
    }
}
