/*
 * Drives MessagesListActivity through its navigation drawer. It covers choosing categories,
 * reading the list adapter's rows, the trend category filled from the ranking server, and the
 * favorites and sent categories backed by MessageRepository. choose, rows and row are imported by
 * the other screen tests in this package. Several tests call newProcess() and read again to show
 * the state comes back from storage.
 */
package com.sellara.lovemessages.views;

import android.net.ConnectivityManager;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellara.lovemessages.AppTest;
import com.sellara.lovemessages.R;
import com.sellara.lovemessages.models.beans.TextMessage;
import com.sellara.lovemessages.models.messages.MessageRepository;
import com.sellara.lovemessages.utils.MessageLoader;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessagesListActivityTest extends AppTest {

    /**
     * Finds the drawer item by its displayed title, fires it as a tap would, then calls settle()
     * so the list is refilled before returning; an unknown title fails with an AssertionError
     * naming it.
     */
    public static void choose(MessagesListActivity list, String title) throws InterruptedException {
        NavigationView drawer = list.findViewById(R.id.nav_view);
        for (int i = 0; i < drawer.getMenu().size(); i++) {
            MenuItem item = drawer.getMenu().getItem(i);
            if (item.getTitle().toString().equals(title)) {
                drawer.getMenu().performIdentifierAction(item.getItemId(), 0);
                settle();
                return;
            }
        }
        throw new AssertionError("No drawer item " + title);
    }

    /**
     * Returns the adapter's items in display order; the null check yields an empty list before any
     * adapter is set.
     */
    public static List<TextMessage> rows(MessagesListActivity list) {
        ListView view = list.findViewById(R.id.messages_list_view);
        List<TextMessage> rows = new ArrayList<>();
        for (int i = 0; view.getAdapter() != null && i < view.getAdapter().getCount(); i++) {
            rows.add((TextMessage) view.getAdapter().getItem(i));
        }
        return rows;
    }

    /**
     * Builds the row anew with no recycled view, so it reflects the item's current state, for
     * example a toggled star.
     */
    public static View row(MessagesListActivity list, int position) {
        ListView view = list.findViewById(R.id.messages_list_view);
        return view.getAdapter().getView(position, null, view);
    }

    /**
     * Returns the empty-state text only while the empty view is visible and null otherwise, so
     * tests can assert both the message and its absence.
     */
    static String emptyText(MessagesListActivity list) {
        return list.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE
                ? ((TextView) list.findViewById(R.id.empty_text)).getText().toString() : null;
    }

    private static String title(MessagesListActivity list) {
        return ((Toolbar) list.findViewById(R.id.toolbar)).getTitle().toString();
    }

    @Test
    public void aChosenCategoryListsItsMessagesFavoritesFirstAndIsRemembered() throws Exception {
        List<TextMessage> goodMorning = MessageLoader.getMessages(app(), "Bom dia");
        MessageRepository.getInstance(app()).addFavorite(goodMorning.get(2));
        settle();

        MessagesListActivity list = start(MessagesListActivity.class);
        // A fresh launch lands on the trend category.
        assertEquals(app().getString(R.string.trend_category), title(list));
        choose(list, "Bom dia");

        List<TextMessage> expected = new ArrayList<>(goodMorning);
        // Worked example: for catalogue order a, b, c, d the expected rows are c, a, b, d, with
        // the favorite first and the rest in catalogue order.
        expected.add(0, expected.remove(2));
        assertEquals(expected, rows(list));
        assertTrue(rows(list).get(0).isFavorite());
        assertEquals("Bom dia", title(list));

        leaveAndComeBack(list);
        // After a relaunch, the list reopens on the last chosen category.
        newProcess();
        assertEquals("Bom dia", title(start(MessagesListActivity.class)));
    }

    @Test
    public void theDrawerHoldsTheSpecialCategoriesThenTheCatalogueThenTheActions() throws Exception {
        MessagesListActivity list = start(MessagesListActivity.class);
        NavigationView drawer = list.findViewById(R.id.nav_view);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < drawer.getMenu().size(); i++) {
            if (drawer.getMenu().getItem(i).isVisible()) {
                titles.add(drawer.getMenu().getItem(i).getTitle().toString());
            }
        }

        // Only visible items are collected, so a hidden category is not in this list.
        assertEquals(List.of("Favoritas", "Flecha do Cupido", "Enviadas", "Mais amadas", "Em alta", "Amor", "Saudade",
                "Bom dia", "Boa noite", "Ano Novo", "Natal", "Família", "Término", "Tristes", "Avaliar o app", "Sobre",
                "Curtir no Facebook", "Ajuda", "Nosso app de GIFs"), titles);
        assertTrue(drawer.getMenu().findItem(R.id.nav_trend).isChecked());
        // Uses the MessageRepository from the controllers package, whose category list still has
        // this category at index 5 even though the drawer hides it.
        assertEquals("Dia dos Namorados", new com.sellara.lovemessages.controllers.MessageRepository(app()).getCategories().get(5));
    }

    @Test
    public void unopenedRowsAreBold() throws Exception {
        MessageRepository.getInstance(app()).markOpened(MessageLoader.getMessages(app(), "Amor").get(0));
        MessagesListActivity list = start(MessagesListActivity.class);
        choose(list, "Amor");

        TextView opened = row(list, 0).findViewById(R.id.message_text_view);
        TextView unopened = row(list, 1).findViewById(R.id.message_text_view);
        // Unopened rows use the Roboto Medium font file; the opened row uses some other typeface.
        assertEquals("fonts/Roboto-Medium.ttf", shadowOf(unopened.getTypeface()).getFontDescription().getFamilyName());
        assertNotEquals("fonts/Roboto-Medium.ttf", shadowOf(opened.getTypeface()).getFontDescription().getFamilyName());
    }

    @Test
    public void trendShowsTheServersRankingInScoreOrder() throws Exception {
        startRankingServer();
        givePoints("natal-01", 1);
        givePoints("amor-02", 5);
        givePoints("bomdia-03", 3);
        // top-01 has the highest score but is not a catalogue uuid, so only the other three become
        // rows.
        givePoints("top-01", 9);

        MessagesListActivity list = start(MessagesListActivity.class);
        waitFor("the trend rows", () -> rows(list).size() == 3);

        assertEquals(List.of("amor-02", "bomdia-03", "natal-01"), uuids(rows(list)));
        // Each row carries its server score, and the rows are ordered from highest to lowest.
        assertEquals(List.of(5, 3, 1), List.of(rows(list).get(0).getRank().getScore(), rows(list).get(1).getRank().getScore(), rows(list).get(2).getRank().getScore()));
    }

    @Test
    public void trendTellsAServerFailureFromNoNetworkAndReloadsWhenTheNetworkComesBack() throws Exception {
        MessagesListActivity list = start(MessagesListActivity.class);
        // No ranking server is running yet, so the first load ends with the server-failure text.
        waitFor("the server fail text", () -> app().getString(R.string.empty_list_text_trend_category_server_fail).equals(emptyText(list)));

        // With the network off, a refresh gives the offline text instead, so the two failures are
        // told apart.
        network(false);
        shadowOf(list).clickMenuItem(R.id.trend_refresh);
        waitFor("the offline text", () -> app().getString(R.string.empty_list_text_trend_category_net_off).equals(emptyText(list)));

        startRankingServer();
        givePoints("saudade-02", 2);
        network(true);
        // The connectivity broadcast alone reloads the list, with no refresh tap.
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("the trend rows", () -> rows(list).size() == 1);
        // Once rows exist, the empty view is hidden.
        assertEquals(null, emptyText(list));
    }

    @Test
    public void theStarOnARowTogglesAFavoriteThatTheFavoritesCategoryKeepsAcrossLaunches() throws Exception {
        MessagesListActivity list = start(MessagesListActivity.class);
        choose(list, "Favoritas");
        assertEquals(app().getString(R.string.empty_list_text_favorite_category), emptyText(list));

        choose(list, "Saudade");
        // Row 1 of Saudade is saudade-02, the uuid expected in favorites after the relaunch.
        ImageView star = row(list, 1).findViewById(R.id.favorite_btn);
        star.performClick();
        settle();
        // The star is rebuilt from the adapter to show that the item now draws the favorited
        // resource.
        assertEquals(R.drawable.favorited, shadowOf(((ImageView) row(list, 1).findViewById(R.id.favorite_btn)).getDrawable()).getCreatedFromResId());

        newProcess();
        MessagesListActivity relaunched = start(MessagesListActivity.class);
        choose(relaunched, "Favoritas");
        assertEquals(List.of("saudade-02"), uuids(rows(relaunched)));

        // Unstarring the only favorite and relaunching leaves the favorites category empty.
        row(relaunched, 0).findViewById(R.id.favorite_btn).performClick();
        settle();
        newProcess();
        choose(relaunched, "Favoritas");
        assertEquals(app().getString(R.string.empty_list_text_favorite_category), emptyText(relaunched));
    }

    @Test
    public void sentListsSharedAndCopiedMessagesNewestFirst() throws Exception {
        MessagesListActivity list = start(MessagesListActivity.class);
        choose(list, "Enviadas");
        assertEquals(app().getString(R.string.empty_list_text_sent_messages_category), emptyText(list));

        MessageRepository storage = MessageRepository.getInstance(app());
        storage.addSentMessage(MessageLoader.getMessages(app(), "Amor").get(3));
        // The short sleeps give the sends distinct timestamps, so newest-first order is well
        // defined.
        Thread.sleep(5);
        storage.addSentMessage(MessageLoader.getMessages(app(), "Natal").get(1));
        settle();
        newProcess();

        choose(list, "Enviadas");
        assertEquals(List.of("natal-02", "amor-04"), uuids(rows(list)));

        // A message sent in a new launch before the sent list was opened joins the stored ones.
        Thread.sleep(5);
        MessageRepository.getInstance(app()).addSentMessage(MessageLoader.getMessages(app(), "Amor").get(0));
        settle();
        MessagesListActivity relaunched = start(MessagesListActivity.class);
        choose(relaunched, "Enviadas");
        // The send made after the relaunch comes first, ahead of the two stored ones.
        assertEquals(List.of("amor-01", "natal-02", "amor-04"), uuids(rows(relaunched)));
    }

    /**
     * Maps rows to their rank uuids in order, so list comparisons read as plain strings.
     */
    static List<String> uuids(List<TextMessage> messages) {
        List<String> uuids = new ArrayList<>();
        for (TextMessage message : messages) {
            uuids.add(message.getRank().getUuid());
        }
        return uuids;
    }
}
