/*
 * Overrides each event factory to return a GoogleAnalyticsEvent, moving the base class's channel,
 * type, package and acceptance parameters into action, label and value fields for
 * BaseGoogleAnalytics. It has to be installed through Analytics.setBaseAnalyticsEvents, since the
 * default factory returns plain Events that fail the sender's cast.
 */
package br.com.sellara.standardlibrary.models.analytics.GoogleAnalytics;

import br.com.sellara.standardlibrary.models.analytics.BaseAnalyticsEvents;
import br.com.sellara.standardlibrary.models.analytics.Event;

public class BaseGoogleAnalyticsEvents extends BaseAnalyticsEvents {

    @Override
    public Event shareAppWhatsapp() {
        return new GoogleAnalyticsEvent("share_app")
                .setAction("whatsapp");
    }

    @Override
    public Event shareAppOthers() {
        return new GoogleAnalyticsEvent("share_app")
                .setAction("others");
    }

    @Override
    public Event visitFacebookPageDirect() {
        return new GoogleAnalyticsEvent("visit_facebook_page");
    }

    @Override
    public Event visitSellaraGooglePlayStore() {
        return new GoogleAnalyticsEvent("visitSellaraGooglePlayStore");
    }

    @Override
    public Event visitGifitPlayStore() {
        return new GoogleAnalyticsEvent("visitGifitPlayStore");
    }

    @Override
    public Event encouragingShareApp(String chosenApp, boolean its_accepted) {
        // Acceptance becomes the numeric value, true to 1 and false to 0; e.g. accepted with
        // chosenApp x gives category encouraging, action share_app_chooser, label x, value 1.
        return new GoogleAnalyticsEvent("encouraging")
                .setAction("share_app_chooser")
                .setLabel(chosenApp)
                .setValue((its_accepted) ? 1l : 0l);
    }

    @Override
    public Event encouragingRate(boolean its_accepted) {
        return new GoogleAnalyticsEvent("encouraging")
                .setAction("rate")
                .setValue((its_accepted) ? 1l : 0l);
    }

    @Override
    public Event encouragingFriendlyApp(String chosenApp, boolean its_accepted) {
        return new GoogleAnalyticsEvent("encouraging")
                .setAction("friendly_app")
                .setLabel(chosenApp)
                .setValue((its_accepted) ? 1l : 0l);
    }
}
