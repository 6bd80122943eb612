/*
 * Drives CupidArrowActivity through a pull-to-refresh. Before the pull, the screen shows the
 * onboarding text and hides the share controls. autoRefresh starts the pick, and the test then
 * checks the shown text, that the message belongs to its category, that the share controls are
 * visible and that the image is a GIF drawable.
 */
package com.sellara.lovemessages.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellara.lovemessages.AppTest;
import com.sellara.lovemessages.R;
import com.sellara.lovemessages.models.beans.TextMessage;
import com.sellara.lovemessages.utils.MessageLoader;

import org.junit.Test;

import in.srain.cube.views.ptr.PtrFrameLayout;
import pl.droidsonroids.gif.GifDrawable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CupidArrowActivityTest extends AppTest {

    private static String shownText(CupidArrowActivity arrow) {
        return ((TextView) arrow.findViewById(R.id.message)).getText().toString();
    }

    @Test
    public void aPullShootsTheArrowAndShowsAPickedMessageWithTheShareControls() throws Exception {
        CupidArrowActivity arrow = start(CupidArrowActivity.class);
        assertEquals(app().getString(R.string.onboarding_cupid_message), shownText(arrow));
        assertEquals(View.GONE, arrow.findViewById(R.id.shareItems).getVisibility());

        ((PtrFrameLayout) arrow.findViewById(R.id.refresh_frame)).autoRefresh();
        // The pick finishes asynchronously, so the test polls for the text to change instead of
        // asserting right after the pull.
        waitFor("a picked message", () -> !shownText(arrow).equals(app().getString(R.string.onboarding_cupid_message)));

        TextMessage picked = arrow.getMessage();
        assertEquals(picked.getText(), shownText(arrow));
        // contains relies on TextMessage equality, which compares text only.
        assertTrue(MessageLoader.getMessages(app(), picked.getCategory()).contains(picked));
        assertEquals(View.VISIBLE, arrow.findViewById(R.id.shareItems).getVisibility());
        assertTrue(((ImageView) arrow.findViewById(R.id.image)).getDrawable() instanceof GifDrawable);
    }
}
