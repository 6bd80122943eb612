/*
 * Chooses one suggested app package for an in-app prompt and supplies that prompt's texts, buttons
 * and actions through IEncouraging. The constructor picks a language-specific IFriendlyApps from
 * the device locale. That object fills an ordered, duplicate-free package list, first for the
 * requested category and then from its priority list, and the first package that is not installed
 * is kept. getMessage turns that package into a resource name, OnAccept opens its store page and
 * records the choice, and OnDeny only records it. The package is set only during construction, so
 * every later call describes the same app.
 */
package br.com.sellara.standardlibrary.models.encouragings;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;

import br.com.sellara.standardlibrary.SellaraBaseApplication;
import br.com.sellara.standardlibrary.SellaraConstants;
import br.com.sellara.standardlibrary.R;
import br.com.sellara.standardlibrary.models.analytics.Analytics;
import br.com.sellara.standardlibrary.util.AlertDialogUtil;
import br.com.sellara.standardlibrary.util.PackageUtil;
import br.com.sellara.standardlibrary.util.ResourcesUtil;

import java.util.ArrayList;
import java.util.List;

public class FriendlyAppEncouraging implements IEncouraging {

    public static final String RES_TITLE_SUFIX = "_encouraging_title";
    /**
     * Appended to the prefix from getResPrefix, so the joke package resolves to the resource name
     * "joke_encouraging_message".
     */
    public static final String RES_MSG_SUFIX = "_encouraging_message";

    /**
     * Any value other than LOVE, FUNNY or HEALTH, including FRIENDLY_APPS_SELLARA_PREFERENCES,
     * leaves the priority list as the whole list.
     */
    public static final int FRIENDLY_APPS_SELLARA_PREFERENCES = 0x00,
                            FRIENDLY_APPS_LOVE = 0x01,
                            FRIENDLY_APPS_FUNNY = 0x02,
                            FRIENDLY_APPS_HEALTH = 0x03;

    public static final String VIDEOS_FUNNY_WAPP_RES_PREFIX = "videos_funny",
                               SOUNDS_MEME_WAPP_RES_PREFIX = "sounds_meme",
                               LOVE_MESSAGES_WAPP_RES_PREFIX = "love_messages",
                               IMAGE_MESSAGES_WAPP_RES_PREFIX = "image_messages",
                               MESSAGES_WAPP_RES_PREFIX = "messages",
                               JOKE_WAPP_RES_PREFIX = "joke";

    /**
     * Chosen package, or null when the list held nothing besides the host app; isIndicated reports
     * which.
     */
    private String friendlyPackage;
    private AlertDialog dialog;
    private int countThreshold;
    private Analytics analytics;
    private Context context;

    /**
     * friendlyAppsType takes one of the FRIENDLY_APPS_* values. The application object must extend
     * SellaraBaseApplication, or the cast throws ClassCastException.
     */
    public FriendlyAppEncouraging(Context context, int friendlyAppsType, int countThreshold){
        this.context = context;
        this.countThreshold = countThreshold;
        // Analytics can be null here; OnDeny and OnAccept check it before sending.
        this.analytics = ((SellaraBaseApplication) context.getApplicationContext()).getAnalytics();

        fillFriendlyApps(friendlyAppsType);
    }

    private void fillFriendlyApps(int friendlyAppsType){
        List<String> friendlyApps = new ArrayList<String>();
        IFriendlyApps languageFriendlyApps;
        // Only the language code is compared, so pt-BR and pt-PT both use FriendlyAppsPT, and any
        // language other than pt or es falls back to English.
        String lang = context.getResources().getConfiguration().locale.getLanguage().trim().toLowerCase();

        if(lang.equals("pt")){
            languageFriendlyApps = new FriendlyAppsPT();

        } else if (lang.equals("es")){
            languageFriendlyApps = new FriendlyAppsES();

        } else {
            languageFriendlyApps = new FriendlyAppsEN();
        }

        // FRIENDLY_APPS_SELLARA_PREFERENCES and unknown values match no case, so only the priority
        // list below fills the list.
        switch (friendlyAppsType){

            case FRIENDLY_APPS_LOVE:
                languageFriendlyApps.fillLoveFriendlyApps(friendlyApps);
                break;

            case FRIENDLY_APPS_FUNNY:
                languageFriendlyApps.fillFunnyFriendlyApps(friendlyApps);
                break;

            case FRIENDLY_APPS_HEALTH:
                languageFriendlyApps.fillHealthFriendlyApps(friendlyApps);
                break;

        }
        // The priority list is appended after the category entries, and the fill methods skip
        // packages already present, so category apps stay first. Example in Portuguese with
        // FRIENDLY_APPS_LOVE: love messages and image messages come first, then videos, sounds,
        // messages and joke, six entries with no repeats.
        languageFriendlyApps.fillPrioritySellaraFriendlyApps(friendlyApps);
        this.friendlyPackage = getFriendlyPackageAvailable(friendlyApps);
    }

    private String getFriendlyPackageAvailable(List<String> friendlyApps){
        String sugestedPackage = null;
        // Drops the host app so it never suggests itself; each package is added at most once, so
        // one remove is enough.
        friendlyApps.remove(context.getPackageName());

        if(friendlyApps.size()>0){

            sugestedPackage = friendlyApps.get(0); //Default when every suggested app is already installed

            // Walks in list order and returns the first package that PackageUtil reports as not
            // installed; if only the host app was listed, the list is empty and the result is
            // null.
            for(String friendlyApp : friendlyApps){
                if(!PackageUtil.isAppInstalled(context, friendlyApp)){
                    return friendlyApp;
                }
            }
        }

        return sugestedPackage;
    }

    @Override
    public String getMessage() {

        // Requires friendlyPackage to be non-null; a package with no prefix in getResPrefix gives
        // the name "_encouraging_message".
        return ResourcesUtil.getResourceString(this.getResPrefix(friendlyPackage)+RES_MSG_SUFIX, context);
    }

    @Override
    public String getPositiveButtonName() {
        return context.getString(R.string.default_friendly_app_encouraging_ok);
    }

    @Override
    public String getNegativeButtonName() {
        return context.getString(R.string.default_friendly_app_encouraging_cancel);
    }

    @Override
    public void OnDeny() {

        if(analytics!=null)
            this.analytics.sendEvent(analytics.getAnalyticsEvents().encouragingFriendlyApp(this.friendlyPackage, false));
        //Nothing else happens in this case
    }

    @Override
    public void OnAccept() {

        // The event is sent before the store is opened, so an accept is recorded even when no
        // activity handles the link.
        if(analytics!=null)
            this.analytics.sendEvent(analytics.getAnalyticsEvents().encouragingFriendlyApp(this.friendlyPackage, true));

        try {
            // Opens the market details page for the chosen package with a URL-encoded referrer;
            // for a host package com.example.host it decodes to
            // utm_source=com.example.host&utm_medium=app_encouraging.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+friendlyPackage+"&referrer=utm_source%3D"+context.getPackageName()+"%26utm_medium%3Dapp_encouraging")));

        } catch (ActivityNotFoundException e) {
            AlertDialogUtil.showBugAlert(context, context.getString(R.string.google_play_not_found));
        }

    }

    /**
     * Compares the package against each known constant with equals; any other package gets the
     * empty prefix.
     */
    private String getResPrefix(String packageName){

        String prefix = "";

        if(packageName.equals(SellaraConstants.SOUNDS_MEME_WAPP_PACKAGE))
            prefix = SOUNDS_MEME_WAPP_RES_PREFIX;

        else if(packageName.equals(SellaraConstants.VIDEOS_FUNNY_WAPP_PACKAGE))
            prefix = VIDEOS_FUNNY_WAPP_RES_PREFIX;

        else if(packageName.equals(SellaraConstants.LOVE_MESSAGES_WAPP_PACKAGE))
            prefix = LOVE_MESSAGES_WAPP_RES_PREFIX;

        else if(packageName.equals(SellaraConstants.IMAGE_MESSAGES_WAPP_PACKAGE))
            prefix = IMAGE_MESSAGES_WAPP_RES_PREFIX;

        else if(packageName.equals(SellaraConstants.MESSAGES_WAPP_PACKAGE))
            prefix = MESSAGES_WAPP_RES_PREFIX;

        else if(packageName.equals(SellaraConstants.JOKE_WAPP_PACKAGE))
            prefix = JOKE_WAPP_RES_PREFIX;

        return prefix;
    }

    @Override
    public AlertDialog getCacheDialog() {
        // Returns whatever setCacheDialog stored; this class never builds a dialog itself.
        return dialog;
    }

    @Override
    public void setCacheDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getCountThreshold() {
        return countThreshold;
    }

    @Override
    public View getCustomLayout() {
        // Null means this prompt offers no custom view.
        return null;
    }

    public boolean isIndicated(){
        // False only when the list held no package besides the host app.
        return friendlyPackage!=null;
    }
}
