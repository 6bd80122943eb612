/*
 * Tests WeightedMessagePicker's draws. Each picker is loaded through reloadEntries with a ranked
 * list and a list of recently sent messages, and pickMessage is then called repeatedly. drawn()
 * gathers the uuids of 400 draws and fails if the same uuid comes up twice in a row. The tests
 * check which uuids can be drawn, which ones are left out, and how often a ranked message comes
 * first.
 */
package com.sellara.lovemessages.models.messages;

import com.sellara.lovemessages.AppTest;
import com.sellara.lovemessages.models.beans.TextMessage;
import com.sellara.lovemessages.utils.MessageLoader;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class WeightedMessagePickerTest extends AppTest {

    /**
     * Marks a catalogue message as sent the given number of minutes ago; for example, 31 sets the
     * timestamp to now minus 1,860,000 ms.
     */
    private static TextMessage sent(String category, int index, int minutesAgo) {
        TextMessage message = MessageLoader.getMessages(app(), category).get(index);
        message.setTimestamp(Calendar.getInstance().getTimeInMillis() - minutesAgo * 60 * 1000L);
        return message;
    }

    private WeightedMessagePicker picker(List<TextMessage> ranked, List<TextMessage> recent) {
        WeightedMessagePicker picker = new WeightedMessagePicker(app());
        // An empty callback is passed, and the draws start right after reloadEntries returns.
        picker.reloadEntries(ranked, recent, () -> { });
        return picker;
    }

    private static Set<String> drawn(WeightedMessagePicker picker) {
        Set<String> drawn = new HashSet<>();
        String last = null;
        // 400 draws, and the result is compared as a set, so every eligible uuid must show up at
        // least once.
        for (int i = 0; i < 400; i++) {
            String uuid = picker.pickMessage().getRank().getUuid();
            // Consecutive draws must differ; on the first pass last is null, so any uuid passes.
            assertNotEquals(last, uuid);
            drawn.add(last = uuid);
        }
        return drawn;
    }

    @Test
    public void everyMessageOfThePoolIsDrawnInTurnButNotOneSentInTheLast30Minutes() {
        Set<String> pool = new HashSet<>();
        for (String category : List.of("Mais amadas", "Dia dos Namorados", "Amor", "Saudade", "Bom dia", "Boa noite")) {
            for (TextMessage message : MessageLoader.getMessages(app(), category)) {
                pool.add(message.getRank().getUuid());
            }
        }
        // amor-01 was sent 1 minute ago, inside the 30-minute window, so it is out of the pool;
        // saudade-01 at 31 minutes stays eligible.
        pool.remove("amor-01");

        // With no ranked entries, the draws must match exactly the six categories listed above.
        assertEquals(pool, drawn(picker(new ArrayList<>(), List.of(sent("Amor", 0, 1), sent("Saudade", 0, 31)))));
    }

    @Test
    public void rankedFamilyBreakupAndSadMessagesAreNeverDrawnButOtherRankedOnesAre() {
        List<TextMessage> ranked = List.of(MessageLoader.getMessages(app(), "Família").get(0), MessageLoader.getMessages(app(), "Término").get(0),
                MessageLoader.getMessages(app(), "Tristes").get(0), MessageLoader.getMessages(app(), "Natal").get(0));

        Set<String> drawn = drawn(picker(ranked, new ArrayList<>()));

        assertTrue(drawn.contains("natal-01"));
        // Ranked entries from these three categories never appear, while the ranked Natal message,
        // which is outside the six default categories, is drawn.
        assertTrue(drawn.stream().noneMatch(uuid -> uuid.startsWith("familia") || uuid.startsWith("termino") || uuid.startsWith("tristes")));
    }

    @Test
    public void aMessageAtTheTopOfTheRankingIsDrawnFirstFarMoreOften() {
        List<TextMessage> ranked = List.of(MessageLoader.getMessages(app(), "Natal").get(0));
        int drawnFirst = 0;
        for (int i = 0; i < 100; i++) {
            // A new picker each round, so the count covers only the first draw of each picker.
            if (picker(ranked, new ArrayList<>()).pickMessage().getRank().getUuid().equals("natal-01")) {
                drawnFirst++;
            }
        }
        // natal-01 must come first in more than 12 of the 100 rounds.
        assertTrue("natal-01 drawn first " + drawnFirst + " times", drawnFirst > 12);
    }
}
