/*
 * Starts the app by calling initializeBuildConfigDebug(false) before the base application's
 * onCreate, then installs this app's AnalyticsEvents on the inherited analytics field.
 */
package com.sellara.lovemessages;

import br.com.sellara.standardlibrary.SellaraBaseApplication;

import com.sellara.lovemessages.models.analytics.AnalyticsEvents;

public class LoveMessagesApplication extends SellaraBaseApplication {
    @Override
    public void onCreate() {
        initializeBuildConfigDebug(false);

        super.onCreate();

        analytics.setBaseAnalyticsEvents(new AnalyticsEvents());
    }
}
