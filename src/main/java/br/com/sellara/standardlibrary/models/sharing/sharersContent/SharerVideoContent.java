/*
 * Shares a video file by sending it to one chosen app. createIntent gives the bare ACTION_SEND
 * video intent, which serves both to find apps that can receive it and as the base of share. share
 * turns the file path into a URI the target app can read, then starts that exact activity for a
 * result.
 */
package br.com.sellara.standardlibrary.models.sharing.sharersContent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import br.com.sellara.standardlibrary.models.sharing.DataSharing;

import java.io.File;

/**
 * Shares video files to the selected application.
 */
public class SharerVideoContent implements SharerContent {

    @Override
    public boolean copy(Context context, DataSharing sharingData) {
        // Copying is not supported for video, so this always reports false.
        return false;
    }

    @Override
    public Intent createIntent() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("video/*");
        return intent;
    }

    @Override
    public void share(Activity activity, int requestCode, ResolveInfo info, DataSharing sharingData) {
        Intent intent = createIntent();
        // The shared data must be a String file path, or this cast throws.
        File fileWithinMyDir = new File((String) sharingData.getData());
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On Android N and later, the file is exposed through a FileProvider with authority
            // packageName plus ".fileProvider". The target package is then granted read access to
            // the URI.
            uri = FileProvider.getUriForFile(activity, activity.getPackageName()+".fileProvider", fileWithinMyDir);
            activity.grantUriPermission(info.activityInfo.packageName, uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(fileWithinMyDir);
        }
        intent.putExtra(Intent.EXTRA_STREAM,uri);
        // Naming the exact activity sends the intent straight to the chosen app, with no system
        // chooser.
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        activity.startActivityForResult(intent, requestCode);
    }
}
