/*
 * Builds analytics events for user actions, each a new GoogleAnalyticsEvent named after the
 * action, with the action and sometimes a label filled in from the arguments. Each method only
 * builds and returns the event; it keeps no state.
 */
package com.sellara.lovemessages.models.analytics;

import br.com.sellara.standardlibrary.models.analytics.Event;
import br.com.sellara.standardlibrary.models.analytics.GoogleAnalytics.BaseGoogleAnalyticsEvents;
import br.com.sellara.standardlibrary.models.analytics.GoogleAnalytics.GoogleAnalyticsEvent;

public class AnalyticsEvents extends BaseGoogleAnalyticsEvents {
    public Event trackSkipOnboarding(int slide) {
        // The slide index goes out as its decimal text, so slide 3 becomes the action "3".
        return new GoogleAnalyticsEvent("skip_onboarding").setAction(Integer.toString(slide));
    }


    public Event trackChooseCategory(String category) {
        return new GoogleAnalyticsEvent("choose_category").setAction(category);
    }


    public Event trackFavorite(String action, boolean isInPromotionPeriod) {
        // The promotion flag becomes the label "true" or "false" through String.valueOf.
        return new GoogleAnalyticsEvent("favorite").setAction(action).setLabel(String.valueOf(isInPromotionPeriod));
    }


    public Event trackClipboard(String action) {
        return new GoogleAnalyticsEvent("clipboard").setAction(action);
    }

    public Event trackShare(String app, String label) {
        return new GoogleAnalyticsEvent("share").setAction(app).setLabel(label);
    }

    public Event trackArrowShot() {
        return new GoogleAnalyticsEvent("arrow_shot");
    }
}
