/*
 * Stand-in for android-gif-drawable's GifImageView: the real view decodes GIFs with a native
 * library built for Android devices, which can't load here. Image resources become GifDrawables.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageResource(int resId) {
        setImageDrawable(new GifDrawable(getResources(), resId));
    }
}
