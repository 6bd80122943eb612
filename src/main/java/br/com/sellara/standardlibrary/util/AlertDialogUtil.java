/*
 * Builds and shows the app's standard alert dialogs from string and layout resources. For the
 * encouraging prompt the built dialog is cached on the IEncouraging object, so later calls show
 * that same instance.
 */
package br.com.sellara.standardlibrary.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import br.com.sellara.standardlibrary.R;
import br.com.sellara.standardlibrary.models.encouragings.IEncouraging;

public class AlertDialogUtil {

    /**
     * About the app, with a button that runs the listener.
     */
    public static void showAboutAlert(Context context, DialogInterface.OnClickListener moreAppsListener) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage(R.string.about_message)
                .setPositiveButton(R.string.about_more_apps, moreAppsListener)
                .setNegativeButton(R.string.default_close, null)
                .show();
    }

    /**
     * Asks for an optional message in R.id.share_app_dialog_edit before the app is shared.
     */
    public static void showShareAppConfirmAlert(Context context, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.share_app_dialog_message)
                .setView(R.layout.share_app_dialog)
                .setPositiveButton(R.string.share_app_dialog_ok, positiveListener)
                .setNegativeButton(R.string.share_app_dialog_no_message, negativeListener)
                .show();
    }

    public static void showBugAlert(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.default_close, null)
                .show();
    }

    /**
     * The dialog is built once per encouraging, kept with setCacheDialog and shown again from there.
     */
    public static void showEncouragingAlert(Context context, IEncouraging encouraging, DialogInterface.OnClickListener acceptListener, DialogInterface.OnClickListener denyListener) {
        // The listeners are bound only when the dialog is first built; a later call with a cached
        // dialog ignores the listeners passed to it.
        AlertDialog dialog = encouraging.getCacheDialog();
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setMessage(encouraging.getMessage())
                    .setPositiveButton(encouraging.getPositiveButtonName(), acceptListener)
                    .setNegativeButton(encouraging.getNegativeButtonName(), denyListener);
            View customLayout = encouraging.getCustomLayout();
            if (customLayout != null) {
                builder.setView(customLayout);
            }
            // create, not show, so the dialog can be cached before the single show below.
            dialog = builder.create();
            encouraging.setCacheDialog(dialog);
        }
        dialog.show();
    }
}
