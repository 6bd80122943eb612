/*
 * Builds a new list: for each priority package in order, the first matching sharer, followed by
 * the remaining sharers in case-insensitive label order.
 */
package br.com.sellara.standardlibrary.models.sharing.sorting;

import android.app.Activity;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts the sharer applications of the priority packages first, in the priority order, then the
 * rest by label.
 */
public class SharerPrioritySort {

    public static List<ResolveInfo> sort(Activity activity, List<ResolveInfo> sharers, List<String> priorityPackages) {
        List<ResolveInfo> sorted = new ArrayList<>();
        // A copy, so removing matches leaves the caller's list untouched; the alphabetical sort
        // then works on this copy.
        List<ResolveInfo> others = new ArrayList<>(sharers);
        for (String packageName : priorityPackages) {
            for (ResolveInfo sharer : others) {
                if (sharer.activityInfo.packageName.equals(packageName)) {
                    sorted.add(sharer);
                    // The removal is followed at once by break, so the loop stops iterating the
                    // changed list. Only the first activity of a package moves up; its other
                    // activities fall into the alphabetical part.
                    others.remove(sharer);
                    break;
                }
            }
        }
        sorted.addAll(SharerAlphabeticalSort.sort(activity, others));
        return sorted;
    }
}
