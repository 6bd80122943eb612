package br.com.sellara.standardlibrary.util;

import android.content.Context;

public class ResourcesUtil {

    /**
     * The app's string resource of that name.
     */
    public static String getResourceString(String name, Context context) {
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }
}
