package br.com.sellara.standardlibrary.models.sharing.sharersContent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.Telephony;

import br.com.sellara.standardlibrary.models.sharing.DataSharing;
import br.com.sellara.standardlibrary.models.sharing.sorting.SharerAlphabeticalSort;
import br.com.sellara.standardlibrary.models.sharing.sorting.SharerPrioritySort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class will manage the content to be sent to each social network or sharer that will be available on sharing added.
 */
public class SharerManagerContent {

    public static final String FACEBOOK_APP_PACKAGE = "com.facebook.katana";
    public static final String INSTAGRAM_PACKAGE = "com.instagram.android";
    public static final String FACEBOOK_MESSENGER_PACKAGE = "com.facebook.orca";
    public static final String VIBER_PACKAGE = "com.viber.voip";
    public static final String SKYPE_PACKAGE = "com.skype.raider";
    public static final String TELEGRAM_PACKAGE = "org.telegram.messenger";
    public static final String IMO_PACKAGE = "com.imo.android.imoim";
    public static final String WHATSAPP_PACKAGE = "com.whatsapp";
    public static final String SMS_PACKAGE = "com.android.mms";
    public static final String EMAIL_PACKAGE = "com.android.email";

    private SharerContent sharerContent;
    private Activity activity = null;
    private String type = null;
    private Map<String, ResolveInfo> sharersContent = null;

    /**
     * Simple constructor used only to set parameters {@link #activity} and {@link #type}
     *
     * @param activity To set {@link #activity}
     * @param type     To set {@link #type}
     */
    public SharerManagerContent(Activity activity, String type) {
        this.activity = activity;
        this.type = type;
    }

    /**
     * Only SMS_PACKAGE is mapped to the device's default SMS app; every other name is returned
     * unchanged.
     */
    public static String getPackage(Context context, String packageName) {
        switch (packageName) {
            case SMS_PACKAGE:
                packageName = getDefaultSmsPackage(context);
                break;
        }
        return packageName;
    }

    private static String getDefaultSmsPackage(Context context) {
        // Below API 19 there is no default-SMS query, so the stock package name is used.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? Telephony.Sms.getDefaultSmsPackage(context) : SMS_PACKAGE;
    }

    /**
     * This method is used to share on the {@link ResolveInfo} parameter
     *
     * @param info        Used to create the intent to be share.
     * @param sharingData Used to put data to the intent.
     * @param requestCode Request code used to start the sharer activity for result
     */
    public void share(ResolveInfo info, DataSharing sharingData, int requestCode) {
        // Needs getSharerContent() to have run first, directly or through
        // getList/getInfoSharerContent; until then sharerContent is null.
        sharerContent.share(activity, requestCode, info, sharingData);
    }

    /**
     * Looks up the {@link ResolveInfo} of an installed sharer application.
     *
     * @param packageName Package name of the sharer application
     * @return the {@link ResolveInfo} found, or null
     */
    public ResolveInfo getInfoSharerContent(String packageName) {
        // Rebuilds the map on every call, so the result reflects the apps installed now.
        setup();
        return sharersContent.get(packageName);
    }

    /**
     * This method will handle the information to create the list to select which sharer application will open.
     *
     * @param shareContentPackages Packages shown first; if {@link List} is null, the applications will be sorted alphabetically.
     * @param excludedPackages     Packages removed from the list
     * @return the list of Share Content Packages setupped
     */
    public List<ResolveInfo> getList(List<String> shareContentPackages, List<String> excludedPackages) {
        setup();
        // Must come after setup(), which replaces the whole map and would undo earlier removals.
        filter(excludedPackages);
        return sortList(shareContentPackages);
    }

    private void setup() {
        Intent intent = getSharerContent().createIntent();
        PackageManager pm = activity.getPackageManager();
        sharersContent = new HashMap<>();
        for (ResolveInfo resolveInfo : pm.queryIntentActivities(intent, 0)) {
            // Keyed by package: when one app has several matching activities, only the last one
            // returned is kept.
            sharersContent.put(resolveInfo.activityInfo.packageName, resolveInfo);
        }
    }

    /**
     * Sort the final list with the {@link SharerPrioritySort} when priority packages are given,
     * otherwise with the {@link SharerAlphabeticalSort}.
     *
     * @param shareContentPackages Packages shown first; if {@link List} is null, the applications will be sorted alphabetically.
     * @return Return the list sorted
     */
    private List<ResolveInfo> sortList(List<String> shareContentPackages) {
        // Sorting works on a copy, so the map is left as is.
        List<ResolveInfo> newList = new ArrayList<>(sharersContent.values());
        return shareContentPackages != null ? SharerPrioritySort.sort(activity, newList, shareContentPackages) : SharerAlphabeticalSort.sort(activity, newList);
    }

    /**
     * Create the {@link SharerContent} that will be initialized to be setupped
     *
     * @return the {@link SharerContent} setupped
     */
    public SharerContent getSharerContent() {
        if (sharerContent == null) {
            // type must be "text", "image" or "video". Any other value leaves sharerContent null,
            // and a null type throws. The first result is cached, so later type changes have no
            // effect.
            if (type.equals("text")) {
                sharerContent = new SharerTextContent();
            } else if (type.equals("image")) {
                sharerContent = new SharerImageContent();
            } else if (type.equals("video")) {
                sharerContent = new SharerVideoContent();
            }
        }
        return sharerContent;
    }

    /**
     * Remove a {@link ResolveInfo} from the list of {@link SharerManagerContent}
     *
     * @param packageName Used to find the{@link ResolveInfo} by the package name to be removed
     * @return The removed {@link ResolveInfo}
     */
    private ResolveInfo remove(String packageName) {
        return sharersContent.remove(packageName);
    }

    /**
     * Remove a list of {@link String} packages names
     *
     * @param packages A list of package names to be filtered from the entire list
     */
    private void filter(List<String> packages) {
        // A null list excludes nothing; names not in the map are ignored.
        if (packages != null) {
            for (String packageName : packages) {
                remove(packageName);
            }
        }
    }

    /**
     * Same precondition as share(): sharerContent must already be created.
     */
    public boolean copy(DataSharing sharingData) {
        return sharerContent.copy(activity, sharingData);
    }
}
