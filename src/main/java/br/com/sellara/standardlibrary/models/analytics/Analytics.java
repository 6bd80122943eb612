/*
 * Holds the shared analytics settings (API key, application and a tracking on/off flag) and hands
 * out a lazily created event factory. Its send methods do nothing, so a subclass must override
 * them to report anything. Constructing with debug true starts with tracking off.
 */
package br.com.sellara.standardlibrary.models.analytics;

import android.app.Application;
import android.content.Context;

public class Analytics{

    public static final String LOG_TAG = "Analytics";

    protected String analyticsApiKey;
    protected Application application = null;
    private boolean trackingEnable = true;
    private BaseAnalyticsEvents baseAnalyticsEvents = null;

    public Analytics(Application application, String analyticsApiKey, boolean debug) {
        this.trackingEnable = !debug;
        this.analyticsApiKey = analyticsApiKey;
        this.application = application;
    }

    /**
     * Creates a BaseAnalyticsEvents on the first call and returns that same object afterwards,
     * unless setBaseAnalyticsEvents has replaced it, for example with a subclass that builds
     * provider-specific events.
     */
    public BaseAnalyticsEvents getAnalyticsEvents(){
        if( baseAnalyticsEvents == null){
            baseAnalyticsEvents = new BaseAnalyticsEvents();
        }
        return baseAnalyticsEvents;
    }

    public void setBaseAnalyticsEvents(BaseAnalyticsEvents baseAnalyticsEvents) {
        this.baseAnalyticsEvents = baseAnalyticsEvents;
    }

    public void enableTracking() {
        trackingEnable = true;
    }

    public void disableTracking() {
        trackingEnable = false;
    }

    public boolean isTrackingEnable() {
        return trackingEnable;
    }

    public void sendPageView(Context context) {

    }

    public void sendPageView(String pageName) {

    }

    public void sendEvent(Event event){
    }

    public void sendTimer(Event event){

    }

    public void sendException(String exception, Throwable throwable){
    }

}
