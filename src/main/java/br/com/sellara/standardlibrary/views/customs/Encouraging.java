/*
 * Counts app launches in one shared preferences counter and, on show, opens a prompt dialog for
 * each registered encouraging whose threshold the counter has reached and that has not yet been
 * answered. Callers register prompts with addEncouraging, raise the counter with increment and
 * call show; the dialog buttons persist a per-class "don't show again" flag, so an answered prompt
 * is skipped from then on. The counter is shared by every prompt, while the flag is kept
 * separately for each prompt class.
 */
package br.com.sellara.standardlibrary.views.customs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import br.com.sellara.standardlibrary.models.encouragings.IEncouraging;
import br.com.sellara.standardlibrary.util.AlertDialogUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Encouraging {
    private static final String PREF_DONT_SHOW_AGAIN = "don_show_again";
    private static final String PREF_NAME_APP_RATER = "app_rater_v2";
    private static final String PREF_LAUNCH_COUNT = "count";

    /**
     * Screens add encouragings on a background task while onResume shows them, so the list is
     * safe to change while it is iterated.
     */
    private List<IEncouraging> iEncouragings = new CopyOnWriteArrayList<>();

    private SharedPreferences.Editor openEditor(Context context) {
        return context.getSharedPreferences(PREF_NAME_APP_RATER, Context.MODE_PRIVATE).edit();
    }

    /**
     * The key ends with Class.toString(), that is "class " plus the fully qualified name, so each
     * prompt class has its own flag and renaming or moving the class starts it over as unanswered.
     */
    private String getPrefDontShowAgainName(IEncouraging iEncouraging) {
        return PREF_DONT_SHOW_AGAIN + "_" + iEncouraging.getClass();
    }

    private long getCount(Context context) {
        return context.getSharedPreferences(PREF_NAME_APP_RATER, Context.MODE_PRIVATE).getLong(PREF_LAUNCH_COUNT, 0);
    }

    private void putCount(Context context, long count) {
        SharedPreferences.Editor editor = openEditor(context);
        editor.putLong(PREF_LAUNCH_COUNT, count);
        editor.commit();
    }

    /**
     * Adds count to the stored total and writes it back at once; for example a stored 4 with count
     * 3 becomes 7.
     */
    public void increment(Context context, int count) {
        long availableCount = getCount(context);
        availableCount += count;

        putCount(context, availableCount);
    }

    public void increment(Context context) {
        increment(context, 1);
    }

    private boolean isDontShowAgain(Context context, IEncouraging iEncouraging) {
        return context.getSharedPreferences(PREF_NAME_APP_RATER, Context.MODE_PRIVATE).getBoolean(getPrefDontShowAgainName(iEncouraging), false);
    }

    private void putDontShowAgain(Context context, IEncouraging iEncouraging) {
        SharedPreferences.Editor editor = openEditor(context);
        editor.putBoolean(getPrefDontShowAgainName(iEncouraging), true);
        editor.commit();
    }

    public void show(Context context) {
        for (IEncouraging iEncouraging : iEncouragings) {
            verify(context, iEncouraging);
        }
    }

    private void verify(Context context, IEncouraging iEncouraging) {
        long launch_count = getCount(context);
        long threshHold = iEncouraging.getCountThreshold();

        // A prompt with threshold 5 opens when the counter is 5 or more and its flag is unset, and
        // stays closed at 4.
        if (launch_count >= threshHold && !isDontShowAgain(context, iEncouraging)) {
            showEncouragementDialog(context, iEncouraging);
        }
    }

    /**
     * Duplicates are judged by exact runtime class, so the first instance of a class wins and
     * later ones with other thresholds or texts are ignored.
     */
    public void addEncouraging(Context context, IEncouraging iEncouraging) {
        for (IEncouraging added : iEncouragings) {
            if (added.getClass().equals(iEncouraging.getClass())) {
                return;
            }
        }
        iEncouragings.add(iEncouraging);
    }

    public void showEncouragementDialog(final Context context, final IEncouraging iEncouraging) {
        AlertDialogUtil.showEncouragingAlert(context, iEncouraging,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // The flag is committed synchronously before the dialog closes and the
                        // prompt's own callback runs; both buttons set it, so accepting and
                        // denying alike end the prompt.
                        putDontShowAgain(context, iEncouraging);
                        dialog.dismiss();
                        iEncouraging.OnAccept();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        putDontShowAgain(context, iEncouraging);
                        dialog.dismiss();
                        iEncouraging.OnDeny();
                    }
                });
    }
}
