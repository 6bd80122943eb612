/*
 * Holds one application's label, icon and ResolveInfo for the sharer chooser; toString returns the
 * label, so any list adapter that renders items through toString shows it.
 */
package br.com.sellara.standardlibrary.models.sharing.sharersChooser;

import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

/**
 * One application of the SharerChooserManager dialog; its row shows the label.
 */
public class SharerItemDialog {
    public final String label;
    public final Drawable icon;
    public final ResolveInfo resolveInfo;

    public SharerItemDialog(String label, Drawable icon, ResolveInfo resolveInfo) {
        this.label = label;
        this.icon = icon;
        this.resolveInfo = resolveInfo;
    }

    @Override
    public String toString() {
        return label;
    }
}
