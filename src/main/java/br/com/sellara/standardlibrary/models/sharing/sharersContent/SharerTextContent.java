/*
 * Puts text on the clipboard, or sends it in an ACTION_SEND text/plain intent addressed to one
 * chosen activity.
 */
package br.com.sellara.standardlibrary.models.sharing.sharersContent;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import br.com.sellara.standardlibrary.models.sharing.DataSharing;

/**
 * Shares text to the selected application; getData() is the text.
 */
public class SharerTextContent implements SharerContent {

    @Override
    public boolean copy(Context context, DataSharing sharingData) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The description becomes the clip label, and getData must return a String, or the cast
        // throws ClassCastException.
        clipboard.setPrimaryClip(ClipData.newPlainText(sharingData.getDescription(), (String) sharingData.getData()));
        // Always reports success, since no step here can report a failure.
        return true;
    }

    @Override
    public Intent createIntent() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        return intent;
    }

    @Override
    public void share(Activity activity, int requestCode, ResolveInfo info, DataSharing sharingData) {
        Intent intent = createIntent();
        intent.putExtra(Intent.EXTRA_TEXT, (String) sharingData.getData());
        // Naming the exact activity the user picked sends the intent straight there, with no
        // system chooser.
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // The outcome comes back to the activity's onActivityResult under requestCode.
        activity.startActivityForResult(intent, requestCode);
    }
}
