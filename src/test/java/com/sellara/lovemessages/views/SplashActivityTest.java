/*
 * Robolectric tests of SplashActivity's routing. A first run goes to onboarding, and a later run
 * records an interstitial hit before the list opens. Offline runs reach the list with no
 * interstitial hit, and under LoveMessagesApplication the first run goes straight to the list.
 */
package com.sellara.lovemessages.views;

import com.sellara.lovemessages.AppTest;
import com.sellara.lovemessages.LoveMessagesApplication;
import com.sellara.lovemessages.PhoneApplication;
import com.sellara.lovemessages.controllers.MessageRepository;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@Config(application = PhoneApplication.class)
public class SplashActivityTest extends AppTest {

    /**
     * Matches a hit whose screen name field &cd holds the interstitial class name, in the
     * key=value form the Tracker stub logs.
     */
    private static final String INTERSTITIAL_SHOWN = "&cd=com.google.android.gms.ads.InterstitialAd";

    @Test
    public void afterTheFirstRunShowsAnInterstitialThenOpensTheList() throws Exception {
        // Marking the tutorial as shown makes this a later run, so onboarding is skipped.
        new MessageRepository(app()).setTutorialShown(true);

        SplashActivity splash = start(SplashActivity.class);

        assertEquals(MessagesListActivity.class.getName(), waitForStart(splash).getComponent().getClassName());
        assertTrue(hits().stream().anyMatch(hit -> hit.contains(INTERSTITIAL_SHOWN)));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theFirstRunOpensOnboarding() throws Exception {
        SplashActivity splash = start(SplashActivity.class);

        assertEquals(OnboardingActivity.class.getName(), waitForStart(splash).getComponent().getClassName());
    }

    @Test
    public void offlineOpensTheListAtOnceWithoutAds() throws Exception {
        new MessageRepository(app()).setTutorialShown(true);
        // With no connected network the AdRequest stub reports a network error instead of filling
        // the interstitial.
        network(false);

        SplashActivity splash = start(SplashActivity.class);

        assertEquals(MessagesListActivity.class.getName(), waitForStart(splash).getComponent().getClassName());
        assertFalse(hits().stream().anyMatch(hit -> hit.contains(INTERSTITIAL_SHOWN)));
    }

    @Test
    @Config(application = LoveMessagesApplication.class)
    public void withoutGooglePlayServicesTheFirstRunOpensTheList() throws Exception {
        SplashActivity splash = start(SplashActivity.class);

        assertEquals(MessagesListActivity.class.getName(), waitForStart(splash).getComponent().getClassName());
    }
}
