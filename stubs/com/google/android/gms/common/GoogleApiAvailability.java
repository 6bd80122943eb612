/*
 * Stand-in for Google Play services' GoogleApiAvailability (play-services-base), which is not
 * served for this support-library app and needs the Google Play services app. It reports the
 * services as available when the package com.google.android.gms is installed and enabled on the
 * device, and its error dialog says what is wrong.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;

public class GoogleApiAvailability {

    private static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";
    private static final GoogleApiAvailability instance = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return instance;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        try {
            boolean enabled = context.getPackageManager().getApplicationInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0).enabled;
            return enabled ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_DISABLED;
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }

    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        String message;
        if (errorCode == ConnectionResult.SERVICE_MISSING) {
            message = "Este app precisa do Google Play Services, que não está instalado no seu aparelho.";
        } else if (errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
            message = "Este app precisa de uma versão mais nova do Google Play Services.";
        } else {
            message = "Este app precisa do Google Play Services, que está desativado no seu aparelho.";
        }
        return new AlertDialog.Builder(activity)
                .setTitle("Google Play Services")
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
