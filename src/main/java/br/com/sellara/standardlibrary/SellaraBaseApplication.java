/*
 * Application base that, on creation, records the Google Play services availability code and then
 * builds the Analytics instance that the rest of the app reads through getAnalytics.
 * initializeAnalytics picks the debug or release property key from buildConfigDebug, which starts
 * as true. initializeBuildConfigDebug therefore changes the key only when it is called before
 * initializeAnalytics runs.
 */
package br.com.sellara.standardlibrary;

import android.app.Application;

import br.com.sellara.standardlibrary.models.analytics.Analytics;
import br.com.sellara.standardlibrary.models.analytics.GoogleAnalytics.BaseGoogleAnalytics;
import br.com.sellara.standardlibrary.models.analytics.GoogleAnalytics.BaseGoogleAnalyticsEvents;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class SellaraBaseApplication extends Application {

    protected Analytics analytics;
    /**
     * Stays -1 until onCreate stores the Play services result. It is compared with
     * ConnectionResult.SUCCESS to tell the tracker whether the services can be used.
     */
    private int googleServicesAvailableCode = -1;
    private boolean buildConfigDebug = true;

    @Override
    public void onCreate() {
        super.onCreate();

        // Must come before initializeAnalytics, which reads this code to build the availability
        // flag.
        googleServicesAvailableCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);

        initializeAnalytics();
    }

    protected void initializeAnalytics() {
        if (isBuildConfigDebug()) {
            analytics = new BaseGoogleAnalytics(this, getString(R.string.GA_property_key_debug), googleServicesAvailableCode == ConnectionResult.SUCCESS, true);
        } else {
            analytics = new BaseGoogleAnalytics(this, getString(R.string.GA_property_key), googleServicesAvailableCode == ConnectionResult.SUCCESS, false);
        }

        analytics.setBaseAnalyticsEvents(new BaseGoogleAnalyticsEvents());
    }

    public Analytics getAnalytics() {
        return this.analytics;
    }

    public int getGoogleServicesAvailableCode() {
        return googleServicesAvailableCode;
    }

    public void initializeBuildConfigDebug(boolean debug) {
        this.buildConfigDebug = debug;
    }

    public boolean isBuildConfigDebug() {
        return buildConfigDebug;
    }

}
