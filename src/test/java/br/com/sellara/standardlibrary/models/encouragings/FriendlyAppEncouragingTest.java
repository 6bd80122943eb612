/*
 * Checks which companion app FriendlyAppEncouraging suggests. On a pt-rBR device it offers the
 * first app of its list that is not installed, and accepting opens that app's store page and logs
 * an event with value 1. Under the default locale it offers the video app even when that app is
 * already installed.
 */
package br.com.sellara.standardlibrary.models.encouragings;

import android.app.Activity;
import android.content.Intent;

import com.sellara.lovemessages.AppTest;
import com.sellara.lovemessages.PhoneApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(application = PhoneApplication.class)
public class FriendlyAppEncouragingTest extends AppTest {

    @Test
    @Config(qualifiers = "pt-rBR")
    public void suggestsTheFirstCompanionAppNotInstalledButNeverThisOne() {
        // No companion app is installed yet, so the first entry of the love list is suggested.
        FriendlyAppEncouraging love = new FriendlyAppEncouraging(app(), FriendlyAppEncouraging.FRIENDLY_APPS_LOVE, 3);
        assertEquals("Conheça nosso app de cartões com mensagens!", love.getMessage());

        ((PhoneApplication) app()).installPackage("com.sellara.messagescards");
        Activity activity = Robolectric.setupActivity(Activity.class);
        // With the card app installed, the next candidate is chosen; an activity is the context
        // here so the store intent can be started from it and read back.
        FriendlyAppEncouraging next = new FriendlyAppEncouraging(activity, FriendlyAppEncouraging.FRIENDLY_APPS_LOVE, 3);
        assertEquals("Conheça nosso app de vídeos engraçados para compartilhar!", next.getMessage());

        next.OnAccept();
        Intent store = shadowOf(activity).getNextStartedActivity();
        // The store link carries a referrer parameter after the package id.
        assertTrue(store.getDataString().startsWith("market://details?id=com.sellara.whatsappvideosdownload&referrer="));
        assertTrue(hits().stream().anyMatch(hit -> hit.contains("&ea=friendly_app") && hit.contains("&el=com.sellara.whatsappvideosdownload") && hit.contains("&ev=1")));
    }

    @Test
    public void otherLanguagesGetTheVideoAppEvenWhenEverythingIsInstalled() {
        ((PhoneApplication) app()).installPackage("com.sellara.whatsappvideosdownload");

        // Without the pt-rBR qualifier the default locale applies: isIndicated stays true and the
        // message names the video app even though it is installed.
        FriendlyAppEncouraging funny = new FriendlyAppEncouraging(app(), FriendlyAppEncouraging.FRIENDLY_APPS_HEALTH, 3);

        assertTrue(funny.isIndicated());
        assertEquals("Conheça nosso app de vídeos engraçados para compartilhar!", funny.getMessage());
    }
}
