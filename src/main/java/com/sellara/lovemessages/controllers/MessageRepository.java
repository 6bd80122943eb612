/*
 * Serves messages to the UI from a RankedMessageFinder and the shared message storage. Every read
 * path (by category, favorites, ranked fetch) passes the messages through applyStates, which
 * overwrites their favorite and opened flags and copies the sent timestamp from storage.
 * fetchRanking reports asynchronously through a MessagesLoadedListener. Favorite, opened, tutorial
 * and last-category writes go straight to storage.
 */
package com.sellara.lovemessages.controllers;

import android.content.Context;

import br.com.sellara.standardlibrary.models.ranked_content.RankedContent;
import br.com.sellara.standardlibrary.models.ranked_content.RankedContentBO;
import br.com.sellara.standardlibrary.models.ranked_content.RankedContentsListener;

import com.sellara.lovemessages.models.beans.TextMessage;
import com.sellara.lovemessages.models.messages.RankedMessageFinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MessageRepository {
    private RankedMessageFinder messageFinder;
    /**
     * Obtained with getInstance, the same call MessageFeed and MessageSharer use to reach the
     * storage of favorites, opened flags, sent history, last category and tutorial flag.
     */
    private com.sellara.lovemessages.models.messages.MessageRepository messageStorage;
    private RankedContentBO rankedContent;
    private Context context;

    public MessageRepository(Context context) {
        this.context = context;

        messageFinder = new RankedMessageFinder(context);
        messageStorage = com.sellara.lovemessages.models.messages.MessageRepository.getInstance(context);
        rankedContent = new RankedContentBO(context);
    }

    public List<String> getCategories() {
        return messageFinder.getCategories();
    }

    /**
     * Mutates the given messages in place; each flag is replaced by what storage reports, not
     * merged with the message's current value.
     */
    private void applyStates(List<TextMessage> messages) {
        for (TextMessage message : messages) {
            applyTimestamp(message);

            message.setFavorite(messageStorage.isFavorite(message));
            message.setOpened(messageStorage.isOpened(message));
        }
    }

    public List<TextMessage> getMessagesByCategory(String category) {
        List<TextMessage> messages = messageFinder.getMessagesForCategory(category);

        applyStates(messages);

        return messages;
    }

    // Favorites come first
    public synchronized void sortByFavorite(List<TextMessage> messages) {
        // The raw Comparator casts both arguments, so every element in the list must be a
        // TextMessage.
        Collections.sort(messages, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareFavorite((TextMessage) o1, (TextMessage) o2);
            }

            public int compareFavorite(TextMessage o1, TextMessage o2) {
                // The operands are swapped so that true sorts before false. Favorite o1 against a
                // non-favorite o2 gives false.compareTo(true) = -1, which puts o1 first.
                // Collections.sort is stable, so the original order holds within each group.
                Boolean left = o2.isFavorite();
                Boolean right = o1.isFavorite();
                return left.compareTo(right);
            }
        });
    }

    public List<TextMessage> getFavorites() {
        // The list is new, but its elements are the objects storage returned, so applyStates sets
        // the flags on those same objects.
        List<TextMessage> messages = new ArrayList<>();
        messages.addAll(messageStorage.getFavorites());

        applyStates(messages);

        return messages;
    }

    public List<TextMessage> getSentMessages() {
        // Unlike the other getters, this returns storage's list object itself. It marks every
        // entry opened whatever storage says, and it leaves timestamps alone because these entries
        // are the sent history.
        List<TextMessage> messages = messageStorage.getSentMessages();

        for (TextMessage message : messages) {
            message.setFavorite(messageStorage.isFavorite(message));
            message.setOpened(true);
        }
        return messages;
    }

    public void setCategory(String category) {
        messageStorage.setLastOpenedCategory(category);
    }

    public String getCategory() {
        return messageStorage.getLastOpenedCategory();
    }

    private List<TextMessage> toTextMessages(List<RankedContent> list) {
        List<TextMessage> messages = messageFinder.findRankedMessages(list);

        applyStates(messages);

        return messages;
    }

    private void applyTimestamp(TextMessage message) {
        // getSentMessages is called again for every message; matching depends on TextMessage
        // equality.
        int index = messageStorage.getSentMessages().indexOf(message);
        if (index >= 0) {
            message.setTimestamp(messageStorage.getSentMessages().get(index).getTimestamp());
        }
    }

    public void fetchRanking(int limit, final MessagesLoadedListener listener) {
        rankedContent.getRanking(limit, context.getPackageName(), new RankedContentsListener() {
            @Override
            public void onRankingImported(List<RankedContent> ranking) {
                // A null or empty ranking still triggers the callback with an empty list, so the
                // caller hears back whenever the import completes.
                if (ranking == null || ranking.isEmpty()) {
                    listener.onMessagesLoaded(new ArrayList<TextMessage>());
                } else {
                    // Ranked messages get the same state decoration as category results before
                    // they are delivered.
                    List<TextMessage> rankedMessages = toTextMessages(ranking);
                    listener.onMessagesLoaded(rankedMessages);
                }
            }
        }, true);
    }

    public void removeFavorite(TextMessage message) {
        messageStorage.removeFavorite(message);
    }

    public void addFavorite(TextMessage message) {
        messageStorage.addFavorite(message);
    }

    public void markOpened(TextMessage message) {
        messageStorage.markOpened(message);
    }

    public boolean isTutorialShown() {
        return messageStorage.isTutorialShown();
    }

    public void setTutorialShown(boolean shown) {
        messageStorage.setTutorialShown(shown);
    }
}
