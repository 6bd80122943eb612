/*
 * Checks when MessagesListActivity shows the rating prompt and the GIF-app prompt, driven by the
 * share count that Encouraging keeps. Each test raises the count, starts the list screen, then
 * leaves and comes back so the screen resumes. It then reads the messages of the dialogs still
 * showing. The whole class runs under PhoneApplication.
 */
package com.sellara.lovemessages.views;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import br.com.sellara.standardlibrary.views.customs.Encouraging;

import com.sellara.lovemessages.AppTest;
import com.sellara.lovemessages.PhoneApplication;
import com.sellara.lovemessages.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import static com.sellara.lovemessages.views.MessagesListActivityTest.choose;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@Config(application = PhoneApplication.class)
public class EncouragementsTest extends AppTest {

    /**
     * Repeated entries are collapsed by the LinkedHashSet, which keeps the order in which dialogs
     * were shown; dismissed dialogs are skipped by the isShowing check.
     */
    private static List<String> shownDialogs() {
        List<String> messages = new ArrayList<>();
        for (Dialog dialog : new LinkedHashSet<>(ShadowDialog.getShownDialogs())) {
            if (dialog.isShowing()) {
                messages.add(((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            }
        }
        return messages;
    }

    @Test
    public void afterTwoSharesTheRateDialogShowsOnResumeAndAcceptingOpensTheStoreForGood() throws Exception {
        new Encouraging().increment(app());
        MessagesListActivity list = start(MessagesListActivity.class);
        leaveAndComeBack(list);
        // One share is below the threshold, so no prompt appears.
        assertEquals(List.of(), shownDialogs());

        new Encouraging().increment(app());
        leaveAndComeBack(list);
        // The second share makes the rate prompt appear on the next resume.
        assertEquals(List.of(app().getString(R.string.custom_rate_encouraging_message)), shownDialogs());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting opens the store page for the app's own package.
        assertEquals("market://details?id=com.sellara.lovemessages", waitForStart(list).getDataString());
        leaveAndComeBack(list);
        // After a relaunch and another resume, no prompt shows, so the acceptance was stored.
        newProcess();
        start(MessagesListActivity.class);
        leaveAndComeBack(list);
        assertEquals(List.of(), shownDialogs());
    }

    @Test
    @Config(qualifiers = "pt-rBR")
    public void portugueseDevicesGetTheGifAppDialogAfterFourSharesUntilItIsAnswered() throws Exception {
        // Four shares on a Brazilian Portuguese device show both prompts, with the GIF prompt
        // first.
        new Encouraging().increment(app(), 4);
        MessagesListActivity list = start(MessagesListActivity.class);
        leaveAndComeBack(list);
        assertEquals(List.of(app().getString(R.string.gifit_encouraging_call_to_action), app().getString(R.string.custom_rate_encouraging_message)), shownDialogs());

        // Declines every prompt shown; afterwards nothing starts and neither prompt returns.
        for (Dialog dialog : new LinkedHashSet<>(ShadowDialog.getShownDialogs())) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        }
        leaveAndComeBack(list);
        assertNull(shadowOf(list).getNextStartedActivity());
        assertEquals(List.of(), shownDialogs());
    }

    @Test
    public void englishDevicesGetNoGifAppDialog() throws Exception {
        new Encouraging().increment(app(), 4);
        MessagesListActivity list = start(MessagesListActivity.class);
        leaveAndComeBack(list);

        // With the same four shares on the default locale, only the rate prompt shows.
        assertEquals(List.of(app().getString(R.string.custom_rate_encouraging_message)), shownDialogs());
    }

    @Test
    public void theDrawersRateItemOpensTheRateDialogAtOnce() throws Exception {
        MessagesListActivity list = start(MessagesListActivity.class);

        // The drawer item opens the prompt without any recorded shares.
        choose(list, app().getString(R.string.action_rate));

        assertEquals(List.of(app().getString(R.string.custom_rate_encouraging_message)), shownDialogs());
    }
}
