/*
 * Describes a prompt asking the user to share the app, with text from constructor resource ids and
 * no custom view. Accepting opens a confirmation alert whose buttons both lead to shareApp, which
 * reports encouragingShareApp as accepted and starts the share intent. Denying only reports the
 * event as not accepted.
 */
package br.com.sellara.standardlibrary.models.encouragings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import br.com.sellara.standardlibrary.SellaraBaseApplication;
import br.com.sellara.standardlibrary.R;
import br.com.sellara.standardlibrary.models.analytics.Analytics;
import br.com.sellara.standardlibrary.util.AlertDialogUtil;
import br.com.sellara.standardlibrary.util.PackageUtil;

public class ShareAppEncouraging  implements IEncouraging  {

    private Context context = null;
    private int msgResId;
    private int positiveBtnNameResId;
    private int negativeBtnNameResId;
    private int countThreshold;
    private Analytics analytics;
    private AlertDialog dialog;

    public ShareAppEncouraging(Context context, int msgResId, int positiveBtnNameResId, int negativeBtnNameResId, int countThreshold) {
        this.context = context;
        this.msgResId = msgResId;
        this.positiveBtnNameResId = positiveBtnNameResId;
        this.negativeBtnNameResId = negativeBtnNameResId;
        this.countThreshold = countThreshold;

        // The application context must be a SellaraBaseApplication, otherwise this cast throws. The
        // analytics it returns may be null and is checked before each use.
        this.analytics = ((SellaraBaseApplication) context.getApplicationContext()).getAnalytics();
    }

    @Override
    public String getMessage() {
        return context.getString(msgResId);
    }

    @Override
    public String getPositiveButtonName() {
        return context.getString(positiveBtnNameResId);
    }

    @Override
    public String getNegativeButtonName() {
        return context.getString(negativeBtnNameResId);
    }

    @Override
    public int getCountThreshold() {
        return this.countThreshold;
    }

    @Override
    public View getCustomLayout() {
        // Null means this prompt has no custom view, unlike the rate and Gifit prompts.
        return null;
    }

    @Override
    public void OnDeny() {

        // The share intent is built only to read its target package for the event; it is never
        // started on deny.
        Intent intent = PackageUtil.buildShareAppIntent(context, null);

        if( analytics != null )
            analytics.sendEvent( analytics.getAnalyticsEvents().encouragingShareApp(intent.getPackage(), false) ) ;

    }

    @Override
    public AlertDialog getCacheDialog() {
        return this.dialog;
    }

    @Override
    public void setCacheDialog(AlertDialog alertDialog) {
        this.dialog = alertDialog;
    }

    @Override
    public void OnAccept() {

        AlertDialogUtil.showShareAppConfirmAlert(
                context,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The clicked dialog must be an AlertDialog containing
                        // share_app_dialog_edit; its text, possibly empty, becomes the package
                        // passed to PackageUtil.
                        String appPackage = ((EditText)((AlertDialog) dialog).findViewById(R.id.share_app_dialog_edit)).getText().toString();
                        shareApp( appPackage );
                        dialog.dismiss();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This button shares with a null package, leaving the target choice to
                        // PackageUtil.
                        shareApp(null);
                        dialog.dismiss();
                    }
                }
        );
    }

    private void shareApp(String appPackage) {
        // Both confirmation buttons end here, so either one is reported as accepted; the event
        // carries intent.getPackage(), not the argument directly.
        Intent intent = PackageUtil.buildShareAppIntent(context, appPackage);

        if( analytics != null ) {
            analytics.sendEvent(analytics.getAnalyticsEvents().encouragingShareApp(intent.getPackage(), true));
        }
        // Started after the event is sent; unlike the Play Store prompts, no
        // ActivityNotFoundException is caught, so a failure to start reaches the click listener.
        context.startActivity(intent);
    }
}
