/*
 * Sorts the given list in place by each ResolveInfo's label, compared without regard to case, and
 * returns that same list rather than a copy.
 */
package br.com.sellara.standardlibrary.models.sharing.sorting;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Orders sharer applications by their label, ignoring case.
 */
public class SharerAlphabeticalSort {

    public static List<ResolveInfo> sort(Activity activity, List<ResolveInfo> sharers) {
        final PackageManager packageManager = activity.getPackageManager();
        Collections.sort(sharers, new Comparator<ResolveInfo>() {
            @Override
            public int compare(ResolveInfo left, ResolveInfo right) {
                // Labels are loaded from the PackageManager on every comparison, not cached.
                return left.loadLabel(packageManager).toString().compareToIgnoreCase(right.loadLabel(packageManager).toString());
            }
        });
        return sharers;
    }
}
