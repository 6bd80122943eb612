/*
 * Answers whether packages are installed, builds the intent that shares this app's store link, and
 * loads a resolved activity's label and icon.
 */
package br.com.sellara.standardlibrary.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import br.com.sellara.standardlibrary.models.sharing.sharersContent.SharerManagerContent;

public class PackageUtil {

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // The returned info is unused; only whether the lookup throws NameNotFoundException
            // matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWhatsAppInstalled(Context context) {
        return isAppInstalled(context, SharerManagerContent.WHATSAPP_PACKAGE);
    }

    /**
     * A text intent that shares this app's store link, after the message when one is given. It goes
     * to WhatsApp when that is installed; otherwise its package is null and the user chooses.
     */
    public static Intent buildShareAppIntent(Context context, String message) {
        // The store link is built from this app's own package name.
        String link = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Example: a message of "  Hi " gives "Hi", a newline, then the link; a null, empty or
        // blank message gives the link alone.
        intent.putExtra(Intent.EXTRA_TEXT, message == null || message.trim().isEmpty() ? link : message.trim() + "\n" + link);
        if (isWhatsAppInstalled(context)) {
            // Restricting the intent to the package in SharerManagerContent.WHATSAPP_PACKAGE makes
            // it open that app directly.
            intent.setPackage(SharerManagerContent.WHATSAPP_PACKAGE);
        }
        return intent;
    }

    public static CharSequence getResolveInfoLabel(Context context, ResolveInfo info) {
        // Loads through the PackageManager each call; nothing is cached.
        return info.loadLabel(context.getPackageManager());
    }

    public static Drawable getResolveInfoIcon(Context context, ResolveInfo info) {
        return info.loadIcon(context.getPackageManager());
    }
}
