/*
 * Lists the apps that can receive a share, through a SharerManagerContent built for one Activity
 * and content type, and sends or copies DataSharing messages through it. The sharer list is
 * fetched on first use with the priority and filter package lists given to the constructor, then
 * cached. After that first fetch, later changes to those lists or to installed apps are not
 * reflected.
 */
package br.com.sellara.standardlibrary.controllers;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ResolveInfo;

import br.com.sellara.standardlibrary.models.sharing.DataSharing;
import br.com.sellara.standardlibrary.models.sharing.sharersContent.SharerManagerContent;

import java.util.List;

public class SharingController {

    private List<ResolveInfo> sharersContents;
    private List<String> priorityPckgs;
    private List<String> filterPckgs;

    private SharerManagerContent sharerManagerContent;

    public SharingController(Activity activity, List<String> priorityPckgs, List<String> filterPckgs, String type) {
        this.priorityPckgs = priorityPckgs;
        this.filterPckgs = filterPckgs;
        sharerManagerContent = new SharerManagerContent(activity, type);
    }

    public void share(ResolveInfo sharer, DataSharing message, int shareDataId) {
        sharerManagerContent.share(sharer, message, shareDataId);
    }

    public boolean copy(DataSharing message) {
        return sharerManagerContent.copy(message);
    }

    /**
     * Returns the entries from fromIndex to the end, or null when fromIndex is at or past the size. subList is a view over the cached list, not a copy.
     */
    public List<ResolveInfo> getSharersContents(int fromIndex) {
        List<ResolveInfo> list = getSharersContents();
        if (list.size() <= fromIndex) return null;
        return list.subList(fromIndex, list.size());
    }

    public ResolveInfo getSharerContent(int index) {
        // Returns null when index is at or past the size. A negative index still reaches get and
        // throws IndexOutOfBoundsException.
        return getSharersContents().size() <= index ? null : getSharersContents().get(index);
    }

    public ResolveInfo getInfoSharerContent(String packageName) {
        return sharerManagerContent.getInfoSharerContent(packageName);
    }

    // Loaded lazily and cached after the first call
    private List<ResolveInfo> getSharersContents() {
        if (sharersContents == null) sharersContents = sharerManagerContent.getList(priorityPckgs, filterPckgs);
        return sharersContents;
    }

    /**
     * Static pass-through, so it needs no controller instance.
     */
    public static String getPackage(Context context, final String key) {
        return SharerManagerContent.getPackage(context, key);
    }
}
