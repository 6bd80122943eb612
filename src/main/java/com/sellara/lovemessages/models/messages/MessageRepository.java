/*
 * Keeps the user's favorite, opened and sent messages, plus two user settings, each in its own
 * SharedPreferences file, behind one shared instance. Favorites and opened uuids are loaded into
 * memory lists when the instance is built, and sent messages are loaded on first read. Writers
 * change the in-memory list at once on the caller's thread. They hand the disk write to an
 * AsyncTask keyed by the message's rank uuid, so memory can run briefly ahead of disk. The
 * last-category and tutorial settings are written with a blocking commit instead.
 */
package com.sellara.lovemessages.models.messages;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.sellara.lovemessages.R;
import com.sellara.lovemessages.models.beans.TextMessage;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class MessageRepository {

    /**
     * Created by the first getInstance call and never replaced, so the context passed then is the
     * one kept.
     */
    private static MessageRepository instance = null;

    private Context context;
    private SharedPreferences favoritesPrefs = null;
    private SharedPreferences openedPrefs = null;
    private SharedPreferences userPrefs = null;
    private SharedPreferences sentPrefs = null;
    private SharedPreferences tutorialPrefs = null;

    /**
     * Starts empty rather than null; getSentMessages treats an empty list as not yet loaded.
     */
    private List<TextMessage> sentMessages = new ArrayList<>();
    private List<TextMessage> favorites = null;
    private List<String> openedUuids = null;

    public static MessageRepository getInstance(Context context) {
        if (instance == null) {
            instance = new MessageRepository(context);
        }
        return instance;
    }

    private MessageRepository(Context context) {
        this.context = context;
        userPrefs = this.context.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
        sentPrefs = this.context.getSharedPreferences("SENT_MESSAGES_PREF", Context.MODE_PRIVATE);
        openedPrefs = this.context.getSharedPreferences("OPENED_MESSAGES_PREF", Context.MODE_PRIVATE);
        favoritesPrefs = this.context.getSharedPreferences("FAVORITE_MESSAGES_PREF", Context.MODE_PRIVATE);
        tutorialPrefs = this.context.getSharedPreferences("TUTORIAL_PREF", Context.MODE_PRIVATE);

        // Loading both lists here lets markOpened use the openedUuids field directly, without the
        // lazy getter.
        getFavorites();
        getOpenedUuids();
    }

    /**
     * Loads from prefs once, on the first call. Values that are not strings or do not parse are
     * skipped. Order follows the prefs map, not insertion order.
     */
    public List<TextMessage> getFavorites() {
        if (favorites == null) {
            favorites = new ArrayList<>();
            Map<String, ?> favoritesMap = favoritesPrefs.getAll();

            for (String key : favoritesMap.keySet()) {
                try {
                    TextMessage message = new Gson().fromJson(((String) favoritesMap.get(key)), TextMessage.class);

                    favorites.add(message);
                } catch (Exception e) {
                }
            }
        }
        return favorites;
    }

    public List<String> getOpenedUuids() {
        if (openedUuids == null) {
            openedUuids = new ArrayList<>();

            Map<String, ?> openedMap = openedPrefs.getAll();
            // The opened file stores each uuid as a key with a true value, so only the keys are
            // read.
            for (String uuid : openedMap.keySet()) {
                try {
                    openedUuids.add(uuid);
                } catch (Exception e) {
                }
            }
        }
        return openedUuids;
    }

    public boolean isFavorite(TextMessage message) {
        return getFavorites().contains(message);
    }

    public boolean isOpened(TextMessage message) {
        // A message without a rank or uuid is never reported as opened.
        if (message.getRank() != null && message.getRank().getUuid() != null) {

            return getOpenedUuids().contains(message.getRank().getUuid());
        }

        return false;
    }

    public void removeFavorite(TextMessage message) {
        // Memory is updated first so callers see the change at once; the background task removes
        // the prefs entry by rank uuid, so the message must carry a rank.
        getFavorites().remove(message);
        message.setFavorite(false);

        new RemoveFavoriteTask().execute(message);
    }

    public void addFavorite(TextMessage message) {
        // Inserted at the front so the newest favorite shows first, until the list is next loaded
        // from prefs.
        getFavorites().add(0, message);
        message.setFavorite(true);

        new SaveFavoriteTask().execute(message);
    }

    /**
     * The timestamp is set before saving. Stored history is loaded first, and the message replaces
     * any earlier copy in memory and any earlier record stored under the same uuid.
     */
    public void addSentMessage(TextMessage message) {
        message.setTimestamp(Calendar.getInstance().getTimeInMillis());

        // getSentMessages loads stored history if needed and re-sorts, so the index refers to the
        // sorted list; an appended message moves into place on the next sort.
        int index = getSentMessages().indexOf(message);
        if (index < 0) {
            sentMessages.add(message);
        } else {
            sentMessages.set(index, message);
        }

        new SaveSentMessageTask().execute(message);
    }

    public void markOpened(TextMessage message) {
        message.setOpened(true);

        // The uuid is added to memory only once, but the prefs write runs every time and simply
        // sets true again under the same key.
        if (!openedUuids.contains(message.getRank().getUuid())) {
            openedUuids.add(message.getRank().getUuid());
        }

        new MarkOpenedTask().execute(message.getRank().getUuid());
    }

    public List<TextMessage> getSentMessages() {
        // An empty list triggers a reload, so with no stored history the prefs file is read on
        // every call.
        if (sentMessages.isEmpty()) {
            Map<String, ?> sentMessagesMap = sentPrefs.getAll();

            for (String key : sentMessagesMap.keySet()) {
                try {
                    TextMessage message = new Gson().fromJson(((String) sentMessagesMap.get(key)), TextMessage.class);

                    sentMessages.add(message);
                } catch (Exception e) {
                }
            }
        }
        sortSentMessages();
        return sentMessages;
    }

    public void sortSentMessages() {
        Collections.sort(sentMessages, new Comparator() {
            public int compare(Object o1, Object o2) {
                return compareTimestamps((TextMessage) o1, (TextMessage) o2);
            }

            public int compareTimestamps(TextMessage left, TextMessage right) {
                if ((left != null) && (left.getTimestamp() != null)
                        && (right != null) && (right.getTimestamp() != null)) {
                    // The values are crossed so the order is descending: with left 100 and right
                    // 200 the result is 200 compared to 100, which is positive, so the 200 message
                    // comes first. If either side lacks a timestamp the result is 1.
                    Long leftTimestamp = right.getTimestamp();
                    Long rightTimestamp = left.getTimestamp();

                    return leftTimestamp.compareTo(rightTimestamp);
                }
                return 1;
            }
        });
    }

    public void setLastOpenedCategory(String category) {
        SharedPreferences.Editor editor = userPrefs.edit();
        editor.putString("LAST_OPENED_CATEGORY_KEY_v1", category);
        // commit writes synchronously on the calling thread, unlike the message writes, which run
        // in an AsyncTask.
        editor.commit();
    }

    public String getLastOpenedCategory() {
        // Falls back to the top ranking category when nothing has been saved.
        return userPrefs.getString("LAST_OPENED_CATEGORY_KEY_v1", context.getString(R.string.top_ranking_category));
    }

    public void setTutorialShown(boolean shown) {
        SharedPreferences.Editor editor = tutorialPrefs.edit();
        editor.putBoolean("TUTORIAL_KEY", shown);
        editor.commit();
    }

    public boolean isTutorialShown() {
        return tutorialPrefs.getBoolean("TUTORIAL_KEY", false);
    }


    /**
     * Each task writes only its first argument; a null or empty argument list does nothing.
     */
    private class RemoveFavoriteTask extends AsyncTask<TextMessage, Void, Void> {

        protected Void doInBackground(TextMessage... messages) {
            if ((messages != null) && (messages.length > 0)) {
                SharedPreferences.Editor favoritesEditor = favoritesPrefs.edit();
                favoritesEditor.remove(messages[0].getRank().getUuid());
                favoritesEditor.commit();
            }
            return null;
        }
    }

    private class SaveFavoriteTask extends AsyncTask<TextMessage, Void, Void> {
        protected Void doInBackground(TextMessage... messages) {
            if ((messages != null) && (messages.length > 0)) {
                SharedPreferences.Editor favoritesEditor = favoritesPrefs.edit();
                // Stored as JSON under the rank uuid, so saving again replaces the earlier record.
                favoritesEditor.putString(messages[0].getRank().getUuid(), messages[0].toJson());
                favoritesEditor.commit();
            }
            return null;
        }
    }

    private class MarkOpenedTask extends AsyncTask<String, Void, Void> {
        protected Void doInBackground(String... uuids) {
            if ((uuids != null) && (uuids.length > 0)) {
                SharedPreferences.Editor editor = openedPrefs.edit();
                editor.putBoolean(uuids[0], true);
                editor.commit();
            }
            return null;
        }
    }


    private class SaveSentMessageTask extends AsyncTask<TextMessage, Void, Void> {
        protected Void doInBackground(TextMessage... messages) {
            if ((messages != null) && (messages.length > 0)) {
                SharedPreferences.Editor editor = sentPrefs.edit();
                // Keyed by rank uuid, so one record is kept per message and each resend overwrites
                // the stored timestamp.
                editor.putString(messages[0].getRank().getUuid(), messages[0].toJson());
                editor.commit();
            }
            return null;
        }
    }
}
