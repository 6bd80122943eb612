package br.com.sellara.standardlibrary.models.sharing.sharersContent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import br.com.sellara.standardlibrary.models.sharing.DataSharing;

/**
 * Shares one type of data: createIntent is the intent the sharer apps are queried with.
 */
public interface SharerContent {
    boolean copy(Context context, DataSharing sharingData);

    Intent createIntent();

    void share(Activity activity, int requestCode, ResolveInfo info, DataSharing sharingData);
}
