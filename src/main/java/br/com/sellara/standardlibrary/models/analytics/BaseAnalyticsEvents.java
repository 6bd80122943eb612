/*
 * Builds the fixed set of events the library reports: each method returns a new Event named by its
 * category string, adding channel, type, package and acceptance parameters where they apply. The
 * events are only built here; a caller passes them to Analytics.sendEvent.
 */
package br.com.sellara.standardlibrary.models.analytics;

public class BaseAnalyticsEvents {

    public Event shareAppWhatsapp(){
        return new Event("share_app")
                    .addParam("channel", "whatsapp");
    }

    public Event shareAppOthers(){
        return new Event("share_app")
                .addParam("channel", "others");
    }

    public Event visitFacebookPageDirect(){
        return new Event("visit_facebook_page");
    }

    public Event visitSellaraGooglePlayStore(){
        return new Event("visit_sellara_google_play_store");
    }

    public Event visitGifitPlayStore(){
        return new Event("visit_gifit_play_store");
    }

    /**
     * The boolean is stored as text, so its_accepted true gives the parameter its_accepted="true";
     * every parameter value in an Event is a String.
     */
    public Event encouragingShareApp(String chosenApp, boolean its_accepted) {
        return new Event("encouraging")
                    .addParam("type", "share_app_chooser")
                    .addParam("channel_package", chosenApp)
                    .addParam("its_accepted", Boolean.toString(its_accepted));
    }

    public Event encouragingRate(boolean its_accepted) {
        return new Event("encouraging")
                    .addParam("type", "rate")
                    .addParam("its_accepted", Boolean.toString(its_accepted));
    }

    public Event encouragingFriendlyApp(String chosenApp, boolean its_accepted) {
        return new Event("encouraging")
                .addParam("type", "friendly_app")
                .addParam("app_package", chosenApp)
                .addParam("its_accepted", Boolean.toString(its_accepted));
    }

}
