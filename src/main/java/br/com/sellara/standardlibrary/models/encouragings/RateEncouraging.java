/*
 * Describes a prompt asking the user to rate the running app: message and button labels come from
 * resource ids given to the constructor, and the custom view is inflated from
 * rate_encouraging_dialog. Deny reports encouragingRate(false); accept reports
 * encouragingRate(true) and opens the Play Store page of the app's own package.
 */
package br.com.sellara.standardlibrary.models.encouragings;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import br.com.sellara.standardlibrary.SellaraBaseApplication;
import br.com.sellara.standardlibrary.R;
import br.com.sellara.standardlibrary.models.analytics.Analytics;
import br.com.sellara.standardlibrary.util.AlertDialogUtil;

public class RateEncouraging implements IEncouraging {

    private Context context = null;
    private int msgResId;
    private int positiveBtnNameResId;
    private int negativeBtnNameResId;
    /**
     * Kept only to be returned by getCountThreshold.
     */
    private int countThreshold;
    private Analytics analytics;
    private AlertDialog dialog;
    private LinearLayout customLayout = null;

    public RateEncouraging(Context activityContext, int msgResId, int positiveBtnNameResId, int negativeBtnNameResId, int countThreshold) {
        this.context = activityContext;
        this.msgResId = msgResId;
        this.positiveBtnNameResId = positiveBtnNameResId;
        this.negativeBtnNameResId = negativeBtnNameResId;
        this.countThreshold = countThreshold;

        // The application context must be a SellaraBaseApplication, otherwise this cast throws. The
        // analytics it returns may be null and is checked before each use.
        this.analytics = ((SellaraBaseApplication) context.getApplicationContext()).getAnalytics();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A failing inflate is printed rather than thrown, leaving customLayout null for
        // getCustomLayout to retry.
        try {
            this.customLayout = (LinearLayout) inflater.inflate(R.layout.rate_encouraging_dialog, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getMessage() {
        // Each resource id is resolved on every call, so the text follows the context's current
        // configuration.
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
        // Inflates again only when the constructor's attempt left the field null; once inflated,
        // the same view is returned on every call.
        if (customLayout == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            try {
                this.customLayout = (LinearLayout) inflater.inflate(R.layout.rate_encouraging_dialog, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this.customLayout;
    }

    @Override
    public void OnDeny() {
        if (analytics != null)
            analytics.sendEvent( analytics.getAnalyticsEvents().encouragingRate(false));
    }

    @Override
    public AlertDialog getCacheDialog() {
        // Returns the dialog last passed to setCacheDialog, null until then.
        return this.dialog;
    }

    @Override
    public void setCacheDialog(AlertDialog alertDialog) {
        this.dialog = alertDialog;
    }

    @Override
    public void OnAccept() {
        // Reported before launching, so the event records the choice even if no store app is
        // found.
        if (analytics != null)
            analytics.sendEvent(analytics.getAnalyticsEvents().encouragingRate(true));

        try {
            this.context.startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + this.context.getPackageName())
                    )
            );
        } catch (ActivityNotFoundException anfe) {
            // Shown when no activity can handle the market URI.
            AlertDialogUtil.showBugAlert(context, context.getString(R.string.google_play_not_found));
        }
    }

}
