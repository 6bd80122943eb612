/*
 * Tests MessageActivity, the single-message screen. It covers opening a message from a list row
 * and returning a favorite change to the list. It also covers keeping one big banner view across
 * screens, copying and sharing. Copying and sharing both record the message as sent and add a
 * point on the ranking server started by startRankingServer, which the test polls through
 * ranking(). intentFor and installSharer build the launch intent and fake share targets.
 */
package com.sellara.lovemessages.views;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import br.com.sellara.standardlibrary.views.customs.Encouraging;

import com.sellara.lovemessages.AppTest;
import com.sellara.lovemessages.PhoneApplication;
import com.sellara.lovemessages.R;
import com.sellara.lovemessages.models.beans.TextMessage;
import com.sellara.lovemessages.models.messages.MessageRepository;
import com.sellara.lovemessages.utils.MessageLoader;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.sellara.lovemessages.views.MessagesListActivityTest.choose;
import static com.sellara.lovemessages.views.MessagesListActivityTest.row;
import static com.sellara.lovemessages.views.MessagesListActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageActivityTest extends AppTest {

    /**
     * The message travels as a Serializable extra under "text", the same key the list's started
     * intent carries.
     */
    static Intent intentFor(TextMessage message) {
        return new Intent(app(), MessageActivity.class).putExtra("text", message);
    }

    /** An installed app that takes shared text. */
    public static void installSharer(String packageName, String label) {
        // Registers a fake activity that answers ACTION_SEND with text/plain; the label is what
        // the share controls display, and the package name is set on both the activity and its
        // application info.
        ResolveInfo info = new ResolveInfo();
        info.nonLocalizedLabel = label;
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".ShareActivity";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
    }

    @Test
    public void openingARowMarksItOpenedAndTheFavoriteToggledThereComesBackToTheRow() throws Exception {
        MessagesListActivity list = start(MessagesListActivity.class);
        choose(list, "Amor");
        // Clicking the text of the second row opens that message.
        row(list, 1).findViewById(R.id.message_text_view).performClick();

        ShadowActivity.IntentForResult opened = shadowOf(list).getNextStartedActivityForResult();
        // The list opens messages with request code 199; a favorite change comes back as result
        // code 299.
        assertEquals(199, opened.requestCode);
        TextMessage message = (TextMessage) opened.intent.getSerializableExtra("text");
        assertEquals("amor-02", message.getRank().getUuid());
        // The opened mark is already written when the row is clicked, before MessageActivity
        // starts.
        assertTrue(MessageRepository.getInstance(app()).isOpened(message));

        MessageActivity screen = start(MessageActivity.class, opened.intent);
        assertEquals(message.getText(), ((TextView) screen.findViewById(R.id.message)).getText().toString());
        screen.findViewById(R.id.favorite).performClick();

        // Toggling the star sets result 299; passing that result to the list must mark row 1 as a
        // favorite in both the adapter and the repository.
        assertEquals(299, shadowOf(screen).getResultCode());
        shadowOf(list).receiveResult(opened.intent, 299, shadowOf(screen).getResultIntent());
        assertTrue(rows(list).get(1).isFavorite());
        assertTrue(MessageRepository.getInstance(app()).isFavorite(message));
    }

    @Test
    @Config(application = PhoneApplication.class)
    public void theBigBannerMovesToTheNextScreenAndNoClosedScreenKeepsIt() throws Exception {
        TextMessage message = MessageLoader.getMessages(app(), "Amor").get(0);
        MessageActivity first = start(MessageActivity.class, intentFor(message));
        LinearLayout firstContainer = first.findViewById(R.id.adView);
        // The banner is attached asynchronously, so the test polls until the container has one
        // child.
        waitFor("the big banner", () -> firstContainer.getChildCount() == 1);
        View banner = firstContainer.getChildAt(0);

        close(first);
        // Closing the screen detaches the banner and leaves it with a context other than the
        // closed activity.
        assertNull(banner.getParent());
        assertNotSame(first, banner.getContext());

        MessageActivity second = start(MessageActivity.class, intentFor(message));
        // The next screen must receive the very same view instance.
        waitFor("the same banner on the next screen", () -> ((LinearLayout) second.findViewById(R.id.adView)).getChildAt(0) == banner);
    }

    @Test
    public void copyPutsTheMessageOnTheClipboardRecordsItAsSentAndGivesItAPoint() throws Exception {
        startRankingServer();
        TextMessage message = MessageLoader.getMessages(app(), "Saudade").get(1);
        MessageActivity screen = start(MessageActivity.class, intentFor(message));

        screen.findViewById(R.id.copy).performClick();

        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds the shared form: the quoted text followed by this message's
        // catalogue author in parentheses.
        assertEquals("\"" + message.getText() + "\" (Marina L.)", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app().getString(R.string.copied_clipboard), ShadowToast.getTextOfLatestToast());
        // A copy counts as a send.
        assertEquals(List.of(message), MessageRepository.getInstance(app()).getSentMessages());
        // The server lists one line per uuid with its score after a tab; the copy gives saudade-02
        // one point.
        waitFor("the point on the server", () -> ranking().equals("saudade-02\t1\n"));
    }

    @Test
    @Config(application = PhoneApplication.class)
    public void shareOffersTwoPriorityAppsAndAChooserThenStartsTheChosenAppWithTheText() throws Exception {
        startRankingServer();
        // Five targets are installed; two of them are shown as priority buttons and the rest go to
        // the chooser.
        installSharer("com.example.notes", "Notas");
        installSharer("org.telegram.messenger", "Telegram");
        installSharer("com.facebook.katana", "Facebook");
        installSharer("com.whatsapp", "WhatsApp");
        installSharer("com.example.mail", "Correio");
        // One share recorded beforehand makes this share the second, which is when the rate prompt
        // is expected at the end.
        new Encouraging().increment(app());
        TextMessage message = MessageLoader.getMessages(app(), "Amor").get(0);
        MessageActivity screen = start(MessageActivity.class, intentFor(message));

        assertEquals(View.VISIBLE, screen.findViewById(R.id.secondSharer).getVisibility());
        screen.findViewById(R.id.shareChooser).performClick();
        ListView chooser = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<String> others = new ArrayList<>();
        for (int i = 0; i < chooser.getAdapter().getCount(); i++) {
            others.add(chooser.getAdapter().getItem(i).toString());
        }
        // Only the two targets without priority are listed, in this order, which is not their
        // install order.
        assertEquals(List.of("Correio", "Notas"), others);
        ShadowDialog.getLatestDialog().dismiss();

        // The first priority button must target the package checked below, with request code 333.
        screen.findViewById(R.id.firstSharer).performClick();

        ShadowActivity.IntentForResult shared = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(333, shared.requestCode);
        assertEquals("com.whatsapp", shared.intent.getComponent().getPackageName());
        // The shared text is toString(), the same quoted form the clipboard gets.
        assertEquals(message.toString(), shared.intent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(List.of(message), MessageRepository.getInstance(app()).getSentMessages());
        // An analytics hit with the share event category and the target's label must have been
        // sent.
        assertTrue(hits().stream().anyMatch(hit -> hit.contains("&ec=share") && hit.contains("&el=WhatsApp")));
        // The count under "count" in the app_rater_v2 preferences went from 1 to 2 with this
        // share.
        assertEquals(2, app().getSharedPreferences("app_rater_v2", 0).getLong("count", 0));
        waitFor("the point on the server", () -> ranking().equals("amor-01\t1\n"));

        // The loading view stays visible until the share activity returns; the result then hides
        // it and brings up the rate prompt.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.loading).getVisibility());
        shadowOf(screen).receiveResult(shared.intent, Activity.RESULT_OK, null);
        assertEquals(View.GONE, screen.findViewById(R.id.loading).getVisibility());
        assertEquals(app().getString(R.string.custom_rate_encouraging_message), dialogMessage());
    }
}
