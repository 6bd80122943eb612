/*
 * Checks the bundled message catalogue and the code that reads it: Slugifier's rule for turning
 * text into keys, MessageParser reading a messages XML stream, and MessageLoader's category list
 * and per-category messages. The catalogue test walks every category to show that each one is
 * non-empty, labels its messages with its own name, and uses uuids that are unique across the
 * whole catalogue.
 */
package com.sellara.lovemessages.utils;

import com.sellara.lovemessages.AppTest;
import com.sellara.lovemessages.models.beans.TextMessage;
import com.sellara.lovemessages.models.parsers.MessageParser;

import org.junit.Test;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CatalogueTest extends AppTest {

    @Test
    public void slugsAreLowercaseWithoutAccentsWithSeparatorsAsUnderscoresAndPunctuationDropped() {
        // Worked example: the comma is dropped, the space becomes an underscore, the accent is
        // removed and "!" is kept, so not every punctuation mark is dropped.
        assertEquals("ola_mundo!", Slugifier.slugify("Olá, Mundo!"));
        assertEquals("familia", Slugifier.slugify("Família"));
        // The space, the ampersand and the next space each become their own underscore, giving
        // three; the final period is dropped.
        assertEquals("coracao___paixao", Slugifier.slugify("Coração & Paixão."));
        assertEquals("a___b", Slugifier.slugify("a - b"));
    }

    @Test
    public void theParserReadsEachMessagesAttributesAndTextWithLineBreaks() throws Exception {
        // In the XML the text holds a backslash followed by n, which the parser turns into a real
        // line break, and the surrounding spaces are trimmed.
        List<TextMessage> messages = MessageParser.parse(new ByteArrayInputStream((
                "<messages><message category=\"Amor\" author=\"Ana\" uuid=\"a-1\">  Oi\\namor  </message>"
                        + "<message category=\"Natal\">Feliz Natal</message></messages>").getBytes(StandardCharsets.UTF_8)));

        assertEquals(2, messages.size());
        assertEquals("Oi\namor", messages.get(0).getText());
        assertEquals("\"Oi\namor\" (Ana)", messages.get(0).toString());
        assertEquals("a-1", messages.get(0).getRank().getUuid());
        assertEquals("Natal", messages.get(1).getCategory());
        // A message without a uuid attribute still gets a rank object whose uuid is null.
        assertNull(messages.get(1).getRank().getUuid());
    }

    @Test(expected = XmlPullParserException.class)
    public void theParserWantsAMessagesRoot() throws Exception {
        // A lone message element without the messages root must throw.
        MessageParser.parse(new ByteArrayInputStream("<message>Oi</message>".getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void everyCategoryOfTheCatalogueHasItsMessagesUnderUniqueUuids() {
        List<String> categories = MessageLoader.getCategories(app());
        // The first returned list is changed, yet a new call still gives 11, so each call returns
        // its own list.
        categories.remove(0);
        assertEquals(11, MessageLoader.getCategories(app()).size());

        Set<String> uuids = new HashSet<>();
        for (String category : MessageLoader.getCategories(app())) {
            List<TextMessage> messages = MessageLoader.getMessages(app(), category);
            assertFalse(category, messages.isEmpty());
            for (TextMessage message : messages) {
                assertEquals(category, message.getCategory());
                assertTrue(message.getRank().getUuid(), uuids.add(message.getRank().getUuid()));
            }
        }
        // A category with no backing file gives an empty list, not an exception.
        assertTrue(MessageLoader.getMessages(app(), "Sem arquivo").isEmpty());
    }
}
