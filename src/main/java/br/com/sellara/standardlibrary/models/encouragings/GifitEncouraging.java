/*
 * Describes a prompt recommending the Gifit app: dialog text from string resources, a custom view
 * inflated from gifit_encouraging_dialog, a count threshold and a slot for a cached AlertDialog.
 * Accepting or denying reports an encouragingFriendlyApp event for the Gifit package, and
 * accepting then opens its Play Store page with a campaign referrer.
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
import br.com.sellara.standardlibrary.SellaraConstants;
import br.com.sellara.standardlibrary.R;
import br.com.sellara.standardlibrary.models.analytics.Analytics;
import br.com.sellara.standardlibrary.util.AlertDialogUtil;

public class GifitEncouraging implements IEncouraging {

    private Context context = null;
    /**
     * Stored as given and only returned by getCountThreshold; this class never compares it to
     * anything.
     */
    private int countThreshold;
    private Analytics analytics;
    private AlertDialog dialog;
    private LinearLayout customLayout = null;

    public GifitEncouraging(Context activityContext, int countThreshold) {
        this.context = activityContext;
        this.countThreshold = countThreshold;

        // The application context must be a SellaraBaseApplication, otherwise this cast throws. The
        // analytics it returns may be null and is checked before each use.
        this.analytics = ((SellaraBaseApplication) context.getApplicationContext()).getAnalytics();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A failed inflate is printed and leaves customLayout null, so getCustomLayout tries again
        // later instead of the constructor failing.
        try {
            this.customLayout = (LinearLayout) inflater.inflate(R.layout.gifit_encouraging_dialog, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getMessage() {
        return context.getString(R.string.gifit_encouraging_call_to_action);
    }

    @Override
    public String getPositiveButtonName() {
        return context.getString(R.string.gifit_encouraging_ok);
    }

    @Override
    public String getNegativeButtonName() {
        return context.getString(R.string.default_confirm_cancel);
    }

    @Override
    public int getCountThreshold() {
        return this.countThreshold;
    }

    @Override
    public View getCustomLayout() {
        // The retry inflates the same layout as the constructor.
        if (customLayout == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            try {
                this.customLayout = (LinearLayout) inflater.inflate(R.layout.gifit_encouraging_dialog, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this.customLayout;
    }

    @Override
    public void OnDeny() {
        if (analytics != null)
            analytics.sendEvent( analytics.getAnalyticsEvents().encouragingFriendlyApp(SellaraConstants.GIFIT_PACKAGE, false));
    }

    @Override
    public AlertDialog getCacheDialog() {
        // Returns whatever setCacheDialog last stored, or null before any call; this class never
        // builds the dialog itself.
        return this.dialog;
    }

    @Override
    public void setCacheDialog(AlertDialog alertDialog) {
        this.dialog = alertDialog;
    }

    @Override
    public void OnAccept() {
        // The event is sent before the store is opened, so an accept is counted even when opening
        // fails below.
        if (analytics != null)
            analytics.sendEvent( analytics.getAnalyticsEvents().encouragingFriendlyApp(SellaraConstants.GIFIT_PACKAGE, true));

        try {
            // Inside the referrer value, = and & are written as %3D and %26, keeping the whole utm
            // list as one referrer parameter of the market URI; utm_source comes from a string
            // resource.
            this.context.startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + SellaraConstants.GIFIT_PACKAGE +
                                            "&referrer=utm_source%3D"+context.getString(R.string.gifit_encouraging_utm_source)+"" +
                                            "%26utm_medium%3Dencouragement-popup%26utm_campaign%3DGifit%2520fixa"
                            )
                    )
            );
        } catch (ActivityNotFoundException anfe) {
            // No app handles the market scheme, so an alert is shown in place of the store page.
            AlertDialogUtil.showBugAlert(context, context.getString(R.string.google_play_not_found));
        }
    }

}
