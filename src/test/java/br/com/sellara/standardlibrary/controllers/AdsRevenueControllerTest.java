/*
 * Checks the ad flow both on the list screen and in isolation. On the screen, the floor banner
 * shows while the main one stays empty, a category switch logs an interstitial hit, and the
 * offline banner covers the time without network until a connectivity broadcast brings the ads
 * back. Two tests drive AdsBanner and AdsRevenueController directly with TestAdView. Its captured
 * listener lets the test deliver load results by hand, and its load counter shows which banner was
 * asked next. Logged hits are read through hits(), so they appear only after waitFor or settle has
 * let the main looper run.
 */
package br.com.sellara.standardlibrary.controllers;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import br.com.sellara.standardlibrary.models.revenue.AdsBanner;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.sellara.lovemessages.AppTest;
import com.sellara.lovemessages.PhoneApplication;
import com.sellara.lovemessages.R;
import com.sellara.lovemessages.views.MessagesListActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static com.sellara.lovemessages.views.MessagesListActivityTest.choose;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@Config(application = PhoneApplication.class)
public class AdsRevenueControllerTest extends AppTest {

    /** A banner whose loads the test answers itself. */
    private static class TestAdView extends AdView {
        /**
         * Set by the code under test when it installs its listener, and null until then, so a
         * banner must be prepared before the test calls its callbacks.
         */
        AdListener listener;
        int loads = 0;

        TestAdView() {
            super(app(), null);
        }

        @Override
        public void setAdListener(AdListener listener) {
            this.listener = listener;
        }

        @Override
        public void loadAd(AdRequest request) {
            // Only counts requests, so no result arrives unless the test calls the listener
            // itself.
            loads++;
        }
    }

    /**
     * A banner counts as shown when its text equals "Publicidade"; contentEquals accepts any
     * CharSequence the view returns.
     */
    private static boolean shows(MessagesListActivity list, int banner) {
        return "Publicidade".contentEquals(((AdView) list.findViewById(banner)).getText());
    }

    @Test
    public void theListShowsTheFloorBannerThenAnInterstitialOnACategorySwitch() throws Exception {
        MessagesListActivity list = start(MessagesListActivity.class);
        waitFor("the floor banner", () -> shows(list, R.id.admob_banner_floor));
        assertFalse(shows(list, R.id.admob_banner));
        assertEquals(View.GONE, list.findViewById(R.id.offline_banner).getVisibility());

        choose(list, "Amor");
        // The interstitial is seen only as a logged screen hit naming the interstitial class,
        // polled until that hit appears.
        waitFor("the interstitial", () -> hits().stream().anyMatch(hit -> hit.contains("&cd=com.google.android.gms.ads.InterstitialAd")));
    }

    @Test
    public void offlineTheOfflineBannerShowsUntilTheNetworkComesBack() throws Exception {
        network(false);
        MessagesListActivity list = start(MessagesListActivity.class);
        waitFor("the offline banner", () -> list.findViewById(R.id.offline_banner).getVisibility() == View.VISIBLE);

        network(true);
        // The broadcast is sent by hand after the network flag flips, so the app hears the change
        // the way a device announces it.
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("the floor banner", () -> shows(list, R.id.admob_banner_floor));
        assertEquals(View.GONE, list.findViewById(R.id.offline_banner).getVisibility());
    }

    @Test
    public void theFloorBannerGivesWayOnNoFillAndComesBackOnlyAfterTheMainOneFilled() {
        TestAdView main = new TestAdView();
        TestAdView floor = new TestAdView();
        AdsBanner banner = new AdsBanner(app(), true, false);
        banner.prepareAdsBanner(main, floor, null);

        // Trace: the first load goes to the floor banner (floor.loads 1). Its no-fill hides it and
        // asks the main banner once (main.loads 1). A no-fill on the main banner then leaves the
        // floor at 1 load.
        banner.loadAds();
        assertEquals(1, floor.loads);
        floor.listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        assertEquals(1, main.loads);
        assertEquals(View.GONE, floor.getVisibility());
        main.listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        assertEquals(1, floor.loads);

        // After the main banner has filled, a network error still leaves the floor alone, and only
        // a later no-fill brings a second floor load (floor.loads 2).
        main.listener.onAdLoaded();
        main.listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
        assertEquals(1, floor.loads);
        main.listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        assertEquals(2, floor.loads);
    }

    @Test
    public void theFirstInterstitialWaitsForTheBannersFirstResultAndShowsAtItsTrigger() throws Exception {
        // No floor banner is given here, so this single banner's first result is what gates the
        // interstitial.
        AdsRevenueController controller = new AdsRevenueController(app(), null, true, false);
        TestAdView banner = new TestAdView();
        controller.prepareAdsBanner(banner, null);
        controller.prepareAdsInterstitial("interstitial");

        controller.loadAds();
        // settle lets any background interstitial work run, yet the interstitial must stay blocked
        // because the banner has not answered.
        settle();
        assertEquals(1, banner.loads);
        assertFalse(controller.interstitialCanBeDisplayed(0));

        banner.listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        waitFor("the interstitial", () -> controller.interstitialCanBeDisplayed(0));
        // Two increments against a threshold of 3 give false and a third gives true; after reset
        // the count is 0, so even a threshold of 1 fails.
        controller.incrementInterstitialTriggerCount(2);
        assertFalse(controller.interstitialCanBeDisplayed(3));
        controller.incrementInterstitialTriggerCount();
        assertTrue(controller.interstitialCanBeDisplayed(3));
        controller.resetInterstitialTriggerCount();
        assertFalse(controller.interstitialCanBeDisplayed(1));

        controller.incrementInterstitialTriggerCount();
        // Showing uses up the loaded ad, so readiness is false until the next one has loaded, and
        // the count stays below 1 afterwards.
        controller.showAdsInterstitial();
        assertFalse(controller.interstitialCanBeDisplayed(0));
        waitFor("the next interstitial", () -> controller.interstitialCanBeDisplayed(0));
        assertFalse(controller.interstitialCanBeDisplayed(1));
    }
}
