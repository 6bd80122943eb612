/*
 * Checks TextMessage's value rules: equality looks only at the text, the shared form quotes the
 * text and adds the author in parentheses with an optional title line before it, and the
 * description falls back from the rank uuid to the opening text and then to "empty".
 */
package com.sellara.lovemessages.models.beans;

import br.com.sellara.standardlibrary.models.ranked_content.RankedContent;

import com.google.gson.Gson;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class TextMessageTest {

    /**
     * The category is fixed, so each test varies only text and author; a null author gives the
     * plain unquoted form.
     */
    private static TextMessage message(String text, String author) {
        TextMessage message = new TextMessage();
        message.setText(text);
        message.setAuthor(author);
        message.setCategory("Amor");
        return message;
    }

    @Test
    public void messagesAreEqualByTextAlone() {
        TextMessage other = message("Te amo.", "Outro");
        other.setCategory("Saudade");

        // A different author and category still compare equal, one changed character does not, and
        // a bare String never equals a message.
        assertEquals(message("Te amo.", null), other);
        assertNotEquals(message("Te amo!", null), other);
        assertNotEquals("Te amo.", other);
    }

    @Test
    public void theSharedTextQuotesAnAuthorAndPutsATitleFirst() {
        assertEquals("Te amo.", message("Te amo.", null).getData());
        assertEquals("\"Te amo.\" (Ana)", message("Te amo.", "Ana").getData());
        // The title arrives through Gson field mapping; the expected output is the title, a colon,
        // a line break, then the quoted form.
        TextMessage titled = new Gson().fromJson("{\"text\":\"Te amo.\",\"author\":\"Ana\",\"title\":\"Para você\"}", TextMessage.class);
        assertEquals("Para você:\n\"Te amo.\" (Ana)", titled.toString());
    }

    @Test
    public void theDescriptionIsTheUuidOrTheTextCutTo30Characters() {
        TextMessage ranked = message("Te amo.", null);
        ranked.setRank(new RankedContent("amor-01"));
        assertEquals("amor-01", ranked.getDescription());
        // Worked example: the 37-character sentence keeps its first 30 characters and ends at
        // "no", with no trailing space and no ellipsis.
        assertEquals("Você é o meu lugar favorito no", message("Você é o meu lugar favorito no mundo.", null).getDescription());
        assertEquals("empty", new TextMessage().getDescription());
    }
}
