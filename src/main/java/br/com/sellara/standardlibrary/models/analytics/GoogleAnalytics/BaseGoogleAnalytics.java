package br.com.sellara.standardlibrary.models.analytics.GoogleAnalytics;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import br.com.sellara.standardlibrary.models.analytics.Analytics;
import br.com.sellara.standardlibrary.models.analytics.Event;

import com.google.android.gms.analytics.b;
import com.google.android.gms.analytics.c;
import com.google.android.gms.analytics.d;
import com.google.android.gms.analytics.g;

/**
 * Analytics backend that sends hits through one tracker shared by all instances.
 */
public class BaseGoogleAnalytics extends Analytics {

    /**
     * Static, so only the first instance created with trackingEnable set builds it. Later
     * instances reuse it and skip the setup below.
     */
    private static g tracker = null;

    public BaseGoogleAnalytics(Application application, String analyticsApiKey, boolean trackingEnable, boolean debug) {
        super(application, analyticsApiKey, debug);

        // The trackingEnable argument is separate from debug. Passing true with debug also true
        // still ends with tracking enabled, through enableTracking below.
        if( trackingEnable ){
            if (tracker == null){
                c analytics = c.a(application);

                tracker = analytics.a(this.analyticsApiKey);
                tracker.a(true);
                tracker.a(300L);
                // Runs before enableTracking. In debug the flag is still false at this point, so
                // no crash handler is installed.
                setAutoExceptionTracking(application);

                if(debug) {
                    analytics.a(true);
                }
                // Only reached when this instance created the tracker. Otherwise the flag keeps
                // the value the super constructor set from debug.
                this.enableTracking();
            }
        }
        else{
            this.disableTracking();
        }
    }

    @Override
    public void sendPageView(Context context) {
        // Uses the fully qualified class name as the page name, for example
        // "com.example.MainActivity".
        this.sendPageView( context.getClass().getName() );
    }

    @Override
    public void sendPageView(String pageName) {
        if (tracker != null && this.isTrackingEnable()) {

            tracker.a(pageName);
            d.d_2 builder = new d.d_2();

            // The dimension set through setDimension is attached to every hit while its value is
            // non-null.
            if( dimensionValue != null )
                builder = builder.a(dimensionIndex, dimensionValue);
            tracker.a(builder.a());
        }
    }

    @Override
    public void sendEvent(Event event) {
        // Callers must pass a GoogleAnalyticsEvent. The cast runs before the tracking check, so a
        // plain Event throws ClassCastException even while tracking is off.
        GoogleAnalyticsEvent googleAnalyticsEvent = (GoogleAnalyticsEvent)event;

        if( this.isTrackingEnable() ) {

            if (event.hasRequirements()){
                d.a builder = new d.a();

                if( dimensionValue != null )
                    builder = builder.a(dimensionIndex, dimensionValue);

                if (event.getDescription() != null)
                    builder = builder.a(event.getDescription());

                // Action, label and value live in params, so they are read only when the event has
                // any.
                if (event.hasParams()) {
                    if (googleAnalyticsEvent.getAction() != null)
                        builder = builder.b(googleAnalyticsEvent.getAction());

                    if (googleAnalyticsEvent.getLabel() != null)
                        builder = builder.c(googleAnalyticsEvent.getLabel());

                    if (googleAnalyticsEvent.getValue() != null)
                        builder = builder.a(googleAnalyticsEvent.getValue().longValue());
                }

                tracker.a(builder.a());
            }
            else
                Log.d(LOG_TAG, "Os campos obrigatórios não foram preenchidos!");
        }
    }

    @Override
    public void sendTimer(Event event) {
        GoogleAnalyticsEvent googleAnalyticsEvent = (GoogleAnalyticsEvent)event;

        if (this.isTrackingEnable()) {

            if (event.hasRequirements()) {
                d.e builder = new d.e();

                if( dimensionValue != null )
                    builder = builder.a(dimensionIndex, dimensionValue);

                if (event.getDescription() != null)
                    builder = builder.b(event.getDescription());

                if (event.hasParams()){
                    if (googleAnalyticsEvent.getAction() != null)
                        builder = builder.a(googleAnalyticsEvent.getAction());

                    if (googleAnalyticsEvent.getLabel() != null)
                        builder = builder.c(googleAnalyticsEvent.getLabel());

                    if (googleAnalyticsEvent.getValue() != null)
                        builder = builder.a(googleAnalyticsEvent.getValue().longValue());
                }

                tracker.a(builder.a());
            }
            else
                Log.d(LOG_TAG, "Os campos obrigatórios não foram preenchidos!");
        }
    }

    @Override
    public void sendException(String exception, Throwable throwable) {
        if( this.isTrackingEnable() ) {

            // The second argument marks the exception as non-fatal, unlike crashes reported by the
            // handler installed in setAutoExceptionTracking.
            d.b builder = new d.b().a(exception).a(false);

            if( dimensionValue != null )
                builder.a(dimensionIndex, dimensionValue);

            tracker.a(builder.a());
        }
    }

    private void setAutoExceptionTracking(Application application) {
        if( this.isTrackingEnable() ) {
            // Wraps the existing default handler instead of discarding it.
            b currentHandler = new b( tracker, Thread.getDefaultUncaughtExceptionHandler(), application);
            Thread.setDefaultUncaughtExceptionHandler(currentHandler);
        }
    }

    /**
     * Only one custom dimension is held. A new call replaces the old index and value, and a null
     * value stops attaching it.
     */
    private int dimensionIndex=0;
    private String dimensionValue = null;
    public void setDimension(int index, String value) {
        this.dimensionIndex = index;
        this.dimensionValue = value;
    }
}
