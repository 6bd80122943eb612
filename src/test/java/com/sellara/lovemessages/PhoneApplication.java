package com.sellara.lovemessages;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app on a device set up like a user's phone: Google Play services is installed before the app
 * starts. Robolectric's device has its network on.
 */
public class PhoneApplication extends LoveMessagesApplication {

    @Override
    public void onCreate() {
        installPackage("com.google.android.gms");
        super.onCreate();
    }

    public void installPackage(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.enabled = true;
        shadowOf(getPackageManager()).installPackage(info);
    }
}
