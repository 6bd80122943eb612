/*
 * Drives the base screen's menu and dialogs through the app's list screen. The about, like, gif
 * app and help entries each start the expected intent or dialog. Analytics hits reach the log only
 * when Google Play services is present, and queued encouragings appear when the screen resumes.
 * Each check reads a Robolectric shadow (the latest dialog, the next started intent or the logged
 * hits), so it runs after start, choose or leaveAndComeBack has let the main looper settle.
 */
package br.com.sellara.standardlibrary.views.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import br.com.sellara.standardlibrary.R;
import br.com.sellara.standardlibrary.SellaraBaseApplication;
import br.com.sellara.standardlibrary.models.analytics.Analytics;
import br.com.sellara.standardlibrary.models.analytics.GoogleAnalytics.BaseGoogleAnalytics;
import br.com.sellara.standardlibrary.models.analytics.GoogleAnalytics.GoogleAnalyticsEvent;
import br.com.sellara.standardlibrary.models.encouragings.CustomEncouraging;

import com.sellara.lovemessages.AppTest;
import com.sellara.lovemessages.PhoneApplication;
import com.sellara.lovemessages.views.MessagesListActivity;
import com.sellara.lovemessages.views.OnboardingActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static com.sellara.lovemessages.views.MessagesListActivityTest.choose;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The standard library's base screen, as the app's list screen uses it.
 */
@Config(application = PhoneApplication.class)
public class SellaraBaseActivityTest extends AppTest {

    /**
     * Clicks a button of the most recent dialog, which must be an AlertDialog; the argument is one
     * of DialogInterface's BUTTON constants.
     */
    private static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    }

    @Test
    public void aboutShowsTheAppAndItsButtonOpensTheMakersStorePage() throws Exception {
        MessagesListActivity list = start(MessagesListActivity.class);

        choose(list, app().getString(R.string.action_about));
        assertEquals(app().getString(R.string.about_message), dialogMessage());
        // The positive button leads to the store page, and the start is polled because it may come
        // from posted work.
        click(DialogInterface.BUTTON_POSITIVE);

        Intent store = waitForStart(list);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/dev?id=0000000000000000000", store.getDataString());
        // Opening the store is also logged under its own event category.
        assertTrue(hits().stream().anyMatch(hit -> hit.contains("&ec=visitSellaraGooglePlayStore")));
    }

    @Test
    public void likeOpensTheFacebookPageOrSaysThereIsNoBrowser() throws Exception {
        MessagesListActivity list = start(MessagesListActivity.class);

        choose(list, app().getString(R.string.action_like));
        assertEquals("https://www.facebook.com/examplestudio", shadowOf(list).getNextStartedActivity().getDataString());

        // With activity checking on, starting an intent that no activity resolves fails, and the
        // screen answers with the no-browser dialog.
        shadowOf(app()).checkActivities(true);
        choose(list, app().getString(R.string.action_like));
        assertEquals(app().getString(R.string.web_browser_not_found), dialogMessage());
    }

    @Test
    public void gifAppAndHelpOpenTheGifAppStorePageAndOnboardingAgain() throws Exception {
        MessagesListActivity list = start(MessagesListActivity.class);

        choose(list, app().getString(R.string.action_see_gifit));
        assertTrue(shadowOf(list).getNextStartedActivity().getDataString().startsWith("market://details?id=br.com.sellara.giffunnyshare&referrer="));

        choose(list, app().getString(R.string.action_help));
        assertEquals(OnboardingActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // Help opens onboarding and also finishes the list screen.
        assertTrue(list.isFinishing());
    }

    @Test
    public void withGooglePlayServicesPageViewsEventsTimersAndExceptionsReachTheTracker() throws Exception {
        MessagesListActivity list = start(MessagesListActivity.class);
        choose(list, "Amor");
        // PhoneApplication installs Play services before the app starts, so getAnalytics gives the
        // Google Analytics implementation this cast needs.
        BaseGoogleAnalytics analytics = (BaseGoogleAnalytics) ((PhoneApplication) app()).getAnalytics();
        // Dimension 1 is set before the timer and the exception, so both of those hits carry
        // cd1=pt.
        analytics.setDimension(1, "pt");
        analytics.sendTimer(new GoogleAnalyticsEvent("load").setAction("category").setValue(120L));
        analytics.sendException("NotRecoveryScrollPos", null);

        List<String> hits = hits();
        // The screen view is tracked under the activity's full class name.
        assertTrue(hits.stream().anyMatch(hit -> hit.contains("&cd=com.sellara.lovemessages.views.MessagesListActivity") && hit.contains("&t=screenview")));
        assertTrue(hits.stream().anyMatch(hit -> hit.contains("&ea=Amor") && hit.contains("&ec=choose_category")));
        assertTrue(hits.stream().anyMatch(hit -> hit.contains("&cd1=pt") && hit.contains("&t=timing") && hit.contains("&utc=load") && hit.contains("&utt=120") && hit.contains("&utv=category")));
        // exf=0 records the exception as non-fatal.
        assertTrue(hits.stream().anyMatch(hit -> hit.contains("&cd1=pt") && hit.contains("&exd=NotRecoveryScrollPos") && hit.contains("&exf=0")));
    }

    /**
     * Runs on the plain app class, which installs no Play services before starting, so the
     * missing-services path is taken.
     */
    @Test
    @Config(application = com.sellara.lovemessages.LoveMessagesApplication.class)
    public void withoutGooglePlayServicesNothingIsTrackedAndResumeShowsItsErrorDialog() throws Exception {
        MessagesListActivity list = start(MessagesListActivity.class);
        choose(list, "Amor");

        assertEquals(List.of(), hits());
        assertEquals("Este app precisa do Google Play Services, que não está instalado no seu aparelho.", dialogMessage());

        // A disabled Play services package changes the message on the next resume from not
        // installed to disabled.
        PackageInfo disabled = new PackageInfo();
        disabled.packageName = "com.google.android.gms";
        disabled.applicationInfo = new ApplicationInfo();
        disabled.applicationInfo.enabled = false;
        shadowOf(app().getPackageManager()).installPackage(disabled);
        leaveAndComeBack(list);
        assertEquals("Este app precisa do Google Play Services, que está desativado no seu aparelho.", dialogMessage());

        // Tracking turned on where no tracker was ever built (the shared field outlives each app).
        Field tracker = BaseGoogleAnalytics.class.getDeclaredField("tracker");
        tracker.setAccessible(true);
        // The field is static, so set takes null as its object, and the value stored is null as
        // well.
        tracker.set(null, null);
        Analytics analytics = ((SellaraBaseApplication) app()).getAnalytics();
        analytics.enableTracking();
        choose(list, "Saudade");
        analytics.sendTimer(new GoogleAnalyticsEvent("load").setAction("category").setValue(120L));
        analytics.sendException("NotRecoveryScrollPos", null);
        // With tracking enabled but no tracker, events, timers and exceptions still log nothing
        // and do not throw.
        assertEquals(List.of(), hits());
    }

    @Test
    public void customAndShareEncouragingsShowWhenDueAndHandOnTheAnswer() throws Exception {
        MessagesListActivity list = start(MessagesListActivity.class);
        List<String> answers = new ArrayList<>();
        // Both encouragings are queued with 0 as their last argument and appear on the resume that
        // leaveAndComeBack triggers.
        list.addCustomEncouraging(R.string.default_friendly_app_encouraging_ok, R.string.default_close, R.string.default_confirm_cancel, 0,
                new CustomEncouraging.CustomEncouragingListener() {
                    @Override
                    public void onAccept() {
                        answers.add("accept");
                    }

                    @Override
                    public void onDeny() {
                        answers.add("deny");
                    }
                });
        list.addShareEncouraging(R.string.share_app_dialog_message, R.string.share_app_dialog_ok, R.string.default_close, 0);
        leaveAndComeBack(list);

        // The share encouraging's dialog is the latest one, so it is checked and answered first.
        assertEquals(app().getString(R.string.share_app_dialog_message), dialogMessage());
        click(DialogInterface.BUTTON_POSITIVE);
        // The positive answer opens a second dialog with a text field, and settle lets that dialog
        // appear before the field is looked up.
        settle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.share_app_dialog_edit)).setText("com.whatsapp");
        // The typed package name goes into the share, and the started intent is a send whose text
        // ends with this app's store link.
        click(DialogInterface.BUTTON_POSITIVE);
        Intent share = waitForStart(list);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.sellara.lovemessages"));

        // The custom encouraging's dialog is still showing beneath, so it is found among all shown
        // dialogs by its message text and denied.
        ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog.isShowing()
                && app().getString(R.string.default_friendly_app_encouraging_ok).equals(((TextView) dialog.findViewById(android.R.id.message)).getText().toString()))
                .map(dialog -> ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE)).findFirst().get().performClick();
        settle();
        // Only the deny was recorded; answering the share dialog never reaches the custom
        // listener.
        assertEquals(List.of("deny"), answers);
    }
}
