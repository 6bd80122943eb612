/*
 * Adapts caller-supplied string resource ids, a count threshold and a listener to IEncouraging, so
 * a prompt can be built without subclassing. The getters resolve each text through the stored
 * Context on every call rather than once at construction. OnAccept and OnDeny pass the user's
 * answer straight to the listener, and the dialog field holds whatever
 * AlertDialogUtil.showEncouragingAlert stores through setCacheDialog.
 */
package br.com.sellara.standardlibrary.models.encouragings;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * A prompt whose texts are string resource ids given by the caller and whose answers go to the
 * caller's listener.
 */
public class CustomEncouraging implements IEncouraging {

    public interface CustomEncouragingListener {
        void onAccept();

        void onDeny();
    }

    private Context context;
    private int msgResId;
    private int positiveBtnNameResId;
    private int negativeBtnNameResId;
    private int countThreshold;
    private CustomEncouragingListener listener;
    private AlertDialog dialog;

    public CustomEncouraging(Context context, int msgResId, int positiveBtnNameResId, int negativeBtnNameResId, int countThreshold, CustomEncouragingListener listener) {
        this.context = context;
        this.msgResId = msgResId;
        this.positiveBtnNameResId = positiveBtnNameResId;
        this.negativeBtnNameResId = negativeBtnNameResId;
        this.countThreshold = countThreshold;
        // The listener must be non-null, because OnAccept and OnDeny call it without a check.
        this.listener = listener;
    }

    @Override
    public String getMessage() {
        return context.getString(msgResId);
    }

    @Override
    public String getPositiveButtonName() {
        return context.getString(positiveBtnNameResId);
    }

    @Override
    public String getNegativeButtonName() {
        return context.getString(negativeBtnNameResId);
    }

    @Override
    public int getCountThreshold() {
        return countThreshold;
    }

    @Override
    public View getCustomLayout() {
        // Null makes showEncouragingAlert skip setView, so the dialog shows only the message and
        // the two buttons.
        return null;
    }

    @Override
    public void OnAccept() {
        listener.onAccept();
    }

    @Override
    public void OnDeny() {
        listener.onDeny();
    }

    @Override
    public AlertDialog getCacheDialog() {
        // Null until setCacheDialog is first called, which tells showEncouragingAlert to build a
        // new dialog.
        return dialog;
    }

    @Override
    public void setCacheDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }
}
