package com.sellara.lovemessages.utils;

import android.content.Context;
import android.util.Log;

import com.sellara.lovemessages.R;
import com.sellara.lovemessages.models.beans.TextMessage;
import com.sellara.lovemessages.models.parsers.MessageParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads the message catalogue: the category names from the string array categories, and each
 * category's messages from the asset messages/<slug of the name>.xml.
 */
public class MessageLoader {

    /**
     * A new list each call, so callers may remove entries.
     */
    public static List<String> getCategories(Context context) {
        return new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.categories)));
    }

    /**
     * A new list each call; empty when the category has no file.
     */
    public static List<TextMessage> getMessages(Context context, String category) {
        String file = "messages/" + Slugifier.slugify(category) + ".xml";
        try {
            return MessageParser.parse(context.getAssets().open(file));
        } catch (Exception e) {
            Log.w("MessageLoader", "Messages not read from " + file + ": " + e);
            return new ArrayList<>();
        }
    }
}
