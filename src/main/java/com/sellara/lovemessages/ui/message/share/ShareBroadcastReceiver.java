/*
 * Delivers the app chosen in a share chooser to the one waiting callback. onReceive takes the
 * package from EXTRA_CHOSEN_COMPONENT on API 22 and up, and falls back to fallbackPackage
 * otherwise. deliverResult calls pendingCallback's target once, then clears it, so later
 * broadcasts do nothing until a new callback is set.
 */
package com.sellara.lovemessages.ui.message.share;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import n6.ShareResultCallback;

import w2.ShareCallback;

public class ShareBroadcastReceiver extends BroadcastReceiver {

    public static ShareResultCallback pendingCallback;
    public static String fallbackPackage = "";

    public static void deliverResult(String packageName) {
        if (pendingCallback != null) {
            ShareCallback callback = (ShareCallback) pendingCallback.target;
            callback.onShared(packageName);
            pendingCallback = null;
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        ComponentName chosen = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            chosen = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
        }
        String selectedPkg = chosen != null ? chosen.getPackageName() : fallbackPackage  ;
        deliverResult(selectedPkg);
    }
}
