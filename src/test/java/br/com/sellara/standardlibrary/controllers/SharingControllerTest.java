/*
 * Checks the list of text-sharing apps that SharingController builds from the installed ones. Apps
 * on the priority list come first in that list's order, and names that are not installed are
 * skipped. The rest follow sorted by label, and apps on the filter list are left out. The index
 * argument returns the list from that position on, or null past its end. SharerChooserManager
 * shows the same entries in a dialog and maps a clicked row back to its ResolveInfo.
 */
package br.com.sellara.standardlibrary.controllers;

import android.app.Activity;
import android.content.pm.ResolveInfo;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import br.com.sellara.standardlibrary.models.sharing.sharersChooser.SharerChooserManager;

import com.sellara.lovemessages.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static com.sellara.lovemessages.views.MessageActivityTest.installSharer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class SharingControllerTest extends AppTest {

    /**
     * Turns sharers into their visible labels, so the order can be compared as plain strings.
     */
    private static List<String> labels(Activity activity, List<ResolveInfo> sharers) {
        List<String> labels = new ArrayList<>();
        for (ResolveInfo sharer : sharers) {
            labels.add(sharer.loadLabel(activity.getPackageManager()).toString());
        }
        return labels;
    }

    @Test
    public void priorityAppsComeFirstInTheirOrderThenTheOthersByLabelWithoutTheFilteredOnes() {
        installSharer("com.example.notes", "bloco");
        installSharer("com.whatsapp", "WhatsApp");
        installSharer("com.facebook.katana", "Facebook");
        installSharer("com.example.mail", "Correio");
        installSharer("org.telegram.messenger", "Telegram");
        Activity activity = Robolectric.setupActivity(Activity.class);
        SharingController controller = new SharingController(activity, List.of("org.telegram.messenger", "com.absent", "com.whatsapp"), List.of("com.facebook.katana"), "text");

        // "bloco" comes before "Correio", which a case-sensitive sort would reverse, so the
        // remaining apps are ordered without regard to case.
        assertEquals(List.of("Telegram", "WhatsApp", "bloco", "Correio"), labels(activity, controller.getSharersContents(0)));
        assertEquals(List.of("bloco", "Correio"), labels(activity, controller.getSharersContents(2)));
        // There are four sharers, so index 4 is past the end and gives null rather than an empty
        // list.
        assertNull(controller.getSharersContents(4));
        assertEquals("Correio", labels(activity, List.of(controller.getSharerContent(3))).get(0));
        assertNull(controller.getSharerContent(4));
    }

    @Test
    public void theChooserDialogListsTheAppsByLabelAndGivesBackTheChosenOne() {
        installSharer("com.example.notes", "Notas");
        installSharer("com.example.mail", "Correio");
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Null priority and filter lists are accepted, which leaves only the label order: Correio,
        // then Notas.
        List<ResolveInfo> sharers = new SharingController(activity, null, null, "text").getSharersContents(0);
        SharerChooserManager chooser = new SharerChooserManager(activity);

        AlertDialog dialog = chooser.createDialog(sharers, null);
        dialog.show();

        ListView list = dialog.getListView();
        assertEquals("Correio", list.getAdapter().getItem(0).toString());
        assertEquals("Notas", list.getAdapter().getItem(1).toString());
        // Row 1 maps back to the very same ResolveInfo object held in the list.
        assertSame(sharers.get(1), chooser.getItemDialog(1).resolveInfo);
    }
}
