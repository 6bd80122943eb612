/*
 * Exercises MessageRepository's stored favorites and opened marks against messages from
 * MessageLoader. Each test writes through the singleton, calls settle(), calls newProcess(), and
 * then reads through a newly obtained instance, comparing against newly loaded messages. The
 * checks therefore pass only if the state is read back from storage and matched by content, not by
 * object identity. The final block keeps AsyncTask's serial executor busy to show that a removal
 * is visible before any queued background work runs.
 */
package com.sellara.lovemessages.models.messages;

import android.os.AsyncTask;

import com.sellara.lovemessages.AppTest;
import com.sellara.lovemessages.models.beans.TextMessage;
import com.sellara.lovemessages.utils.MessageLoader;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MessageRepositoryTest extends AppTest {

    @Test
    public void favoritesListNewestFirstAndAreKeptAcrossLaunches() throws Exception {
        List<TextMessage> love = MessageLoader.getMessages(app(), "Amor");
        MessageRepository storage = MessageRepository.getInstance(app());
        storage.addFavorite(love.get(0));
        storage.addFavorite(love.get(3));
        // Favorites were added as index 0 and then index 3, and they come back as 3 then 0, newest
        // first.
        assertEquals(List.of(love.get(3), love.get(0)), storage.getFavorites());

        storage.removeFavorite(love.get(0));
        settle();
        newProcess();
        assertEquals(List.of(love.get(3)), MessageRepository.getInstance(app()).getFavorites());
        assertTrue(MessageRepository.getInstance(app()).isFavorite(MessageLoader.getMessages(app(), "Amor").get(3)));

        // The last favorite removed stays removed while storage is still busy writing.
        CountDownLatch busy = new CountDownLatch(1);
        // Holds the serial executor's thread on the latch, so anything queued behind it stays
        // pending while isFavorite is asked.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                busy.await();
            } catch (InterruptedException ignored) {
            }
        });
        try {
            MessageRepository.getInstance(app()).removeFavorite(love.get(3));
            assertFalse(MessageRepository.getInstance(app()).isFavorite(love.get(3)));
        } finally {
            // Released in finally so a failed assertion does not leave the executor blocked for
            // later tests.
            busy.countDown();
        }
    }

    @Test
    public void openedIsKeptByUuidAndNeverTrueWithoutOne() throws Exception {
        TextMessage message = MessageLoader.getMessages(app(), "Amor").get(1);
        MessageRepository.getInstance(app()).markOpened(message);
        settle();
        newProcess();

        assertTrue(MessageRepository.getInstance(app()).isOpened(MessageLoader.getMessages(app(), "Amor").get(1)));
        // Index 2 of the same category was never marked, so the mark belongs to one message, not
        // to its category.
        assertFalse(MessageRepository.getInstance(app()).isOpened(MessageLoader.getMessages(app(), "Amor").get(2)));
        TextMessage withoutUuid = new TextMessage();
        withoutUuid.setText("Oi");
        // A message given text but no uuid must not report as opened, even though another message
        // was marked.
        assertFalse(MessageRepository.getInstance(app()).isOpened(withoutUuid));
    }
}
