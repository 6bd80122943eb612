/*
 * Stand-in for android-gif-drawable's GifDrawable: it shows the GIF's first frame, decoded by the
 * platform, and does not animate.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

public class GifDrawable extends BitmapDrawable {

    public GifDrawable(Resources res, int id) {
        super(res, BitmapFactory.decodeResource(res, id));
    }

    /** A single frame has no loops to count. */
    public void setLoopCount(int loopCount) {
    }
}
