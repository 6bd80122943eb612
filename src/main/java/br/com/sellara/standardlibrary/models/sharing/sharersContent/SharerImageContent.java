package br.com.sellara.standardlibrary.models.sharing.sharersContent;

import android.content.Intent;

/**
 * Shares image files to the selected application, the way SharerVideoContent shares videos.
 */
public class SharerImageContent extends SharerVideoContent {

    @Override
    public Intent createIntent() {
        Intent intent = super.createIntent();
        intent.setType("image/*");
        return intent;
    }
}
