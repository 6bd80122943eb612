/*
 * Sends pages, events, timings and exceptions to Google Analytics through one static Tracker
 * shared by every instance, created and configured by the first constructor call with
 * trackingEnable true. Each send method checks that the tracker exists and the flag is on, adds
 * the setDimension dimension when it has a value, then sends the hit.
 */
package br.com.sellara.standardlibrary.models.analytics.GoogleAnalytics;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import br.com.sellara.standardlibrary.models.analytics.Analytics;
import br.com.sellara.standardlibrary.models.analytics.Event;

import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class BaseGoogleAnalytics extends Analytics {

    private static Tracker tracker = null;

    public BaseGoogleAnalytics(Application application, String analyticsApiKey, boolean trackingEnable, boolean debug) {
        super(application, analyticsApiKey, debug);

        // When trackingEnable is true but the tracker already exists, enableTracking is not called
        // and the flag stays at !debug as set by the base constructor.
        if( trackingEnable ){
            if (tracker == null){
                GoogleAnalytics analytics = GoogleAnalytics.getInstance(application);

                tracker = analytics.newTracker(this.analyticsApiKey);
                tracker.enableAdvertisingIdCollection(true);
                // Google Analytics takes this timeout in seconds, so a session ends after five
                // minutes without hits.
                tracker.setSessionTimeout(300L);
                // Runs before enableTracking below, so the flag is still !debug here: in debug
                // mode the exception reporter is not installed.
                setAutoExceptionTracking(application);

                if(debug) {
                    // With dry run on, hits are built but not reported, while tracking stays
                    // enabled.
                    analytics.setDryRun(true);
                }
                this.enableTracking();
            }
        }
        else{
            this.disableTracking();
        }
    }

    @Override
    public void sendPageView(Context context) {
        // Uses the context's fully qualified class name as the screen name, e.g.
        // com.example.MainActivity.
        this.sendPageView( context.getClass().getName() );
    }

    @Override
    public void sendPageView(String pageName) {
        if (tracker != null && this.isTrackingEnable()) {

            tracker.setScreenName(pageName);
            HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();

            if( dimensionValue != null )
                builder = builder.setCustomDimension(dimensionIndex, dimensionValue);
            tracker.send(builder.build());
        }
    }

    @Override
    public void sendEvent(Event event) {
        // The cast runs before any check, so a plain Event throws ClassCastException here even
        // when tracking is off; events from BaseGoogleAnalyticsEvents pass.
        GoogleAnalyticsEvent googleAnalyticsEvent = (GoogleAnalyticsEvent)event;

        if( tracker != null && this.isTrackingEnable() ) {

            if (event.hasRequirements()){
                HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();

                if( dimensionValue != null )
                    builder = builder.setCustomDimension(dimensionIndex, dimensionValue);

                if (event.getDescription() != null)
                    builder = builder.setCategory(event.getDescription());

                // Action, label and value are read only when the parameter map is non-empty; a
                // category-only event sends just its category. E.g. encouragingRate(true) yields
                // category encouraging, action rate, value 1.
                if (event.hasParams()) {
                    if (googleAnalyticsEvent.getAction() != null)
                        builder = builder.setAction(googleAnalyticsEvent.getAction());

                    if (googleAnalyticsEvent.getLabel() != null)
                        builder = builder.setLabel(googleAnalyticsEvent.getLabel());

                    if (googleAnalyticsEvent.getValue() != null)
                        builder = builder.setValue(googleAnalyticsEvent.getValue().longValue());
                }

                tracker.send(builder.build());
            }
            else
                Log.d(LOG_TAG, "Os campos obrigatórios não foram preenchidos!");
        }
    }

    @Override
    public void sendTimer(Event event) {
        GoogleAnalyticsEvent googleAnalyticsEvent = (GoogleAnalyticsEvent)event;

        if (tracker != null && this.isTrackingEnable()) {

            if (event.hasRequirements()) {
                HitBuilders.TimingBuilder builder = new HitBuilders.TimingBuilder();

                if( dimensionValue != null )
                    builder = builder.setCustomDimension(dimensionIndex, dimensionValue);

                if (event.getDescription() != null)
                    builder = builder.setCategory(event.getDescription());

                if (event.hasParams()){
                    // A timing hit has no action field, so the action parameter fills the timing
                    // variable and value becomes the timing value.
                    if (googleAnalyticsEvent.getAction() != null)
                        builder = builder.setVariable(googleAnalyticsEvent.getAction());

                    if (googleAnalyticsEvent.getLabel() != null)
                        builder = builder.setLabel(googleAnalyticsEvent.getLabel());

                    if (googleAnalyticsEvent.getValue() != null)
                        builder = builder.setValue(googleAnalyticsEvent.getValue().longValue());
                }

                tracker.send(builder.build());
            }
            else
                Log.d(LOG_TAG, "Os campos obrigatórios não foram preenchidos!");
        }
    }

    @Override
    public void sendException(String exception, Throwable throwable) {
        if( tracker != null && this.isTrackingEnable() ) {

            // Only the description string is reported, always marked non-fatal; the throwable is
            // not read.
            HitBuilders.ExceptionBuilder builder = new HitBuilders.ExceptionBuilder().setDescription(exception).setFatal(false);

            if( dimensionValue != null )
                builder.setCustomDimension(dimensionIndex, dimensionValue);

            tracker.send(builder.build());
        }
    }

    private void setAutoExceptionTracking(Application application) {
        if( this.isTrackingEnable() ) {
            ExceptionReporter currentHandler = new ExceptionReporter( tracker, Thread.getDefaultUncaughtExceptionHandler(), application);
            Thread.setDefaultUncaughtExceptionHandler(currentHandler);
        }
    }

    /**
     * A null value means no custom dimension; once set, index and value go on every later hit from
     * this instance.
     */
    private int dimensionIndex=0;
    private String dimensionValue = null;
    public void setDimension(int index, String value) {
        this.dimensionIndex = index;
        this.dimensionValue = value;
    }
}
