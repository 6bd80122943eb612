package br.com.sellara.standardlibrary.models.encouragings;

import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * A prompt that Encouraging shows once the shared count reaches its threshold.
 */
public interface IEncouraging {
    String getMessage();

    String getPositiveButtonName();

    String getNegativeButtonName();

    int getCountThreshold();

    /**
     * Shown inside the dialog, or null for none.
     */
    View getCustomLayout();

    void OnAccept();

    void OnDeny();

    AlertDialog getCacheDialog();

    void setCacheDialog(AlertDialog dialog);
}
