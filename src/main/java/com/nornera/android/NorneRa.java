package com.nornera.android;

import android.app.Activity;
import android.content.Context;

import com.nornera.android.ads.core.h;
import com.nornera.android.ads.notification.NotificationAdRequest;
import com.nornera.android.ads.notification.NotificationAdResponse;
import com.nornera.android.ads.notification.c;
import com.nornera.android.core.communication.Request;
import com.nornera.android.core.communication.listeners.CategoriesRequestListener;
import com.nornera.android.core.communication.listeners.ImageRequestListener;
import com.nornera.android.core.communication.listeners.RetailMapImageRequestListener;
import com.nornera.android.core.communication.listeners.RetailMapsRequestListener;
import com.nornera.android.core.communication.listeners.RetailsRequestListener;
import com.nornera.android.core.communication.listeners.StoresRequestListener;
import com.nornera.android.core.permissions.PermissionsListener;
import com.nornera.android.core.permissions.b;
import com.nornera.android.location.listeners.LocationListener;
import com.nornera.android.private_.bf$a;
import com.nornera.android.private_.bh;
import com.nornera.android.private_.eq;
import com.nornera.android.private_.es;
import com.nornera.android.private_.fg;
import com.nornera.android.private_.gr;

import java.util.Locale;

/**
 * Public entry point of the SDK: initialization, notification ads, retail and map requests,
 * location requests and permissions.
 */
public final class NorneRa {

    /**
     * Only static entry points exist, so the class is never instantiated.
     */
    private NorneRa() {

    }

    /**
     * Initializes the SDK with the given options.
     *
     * @param context The current Context.
     * @param options The options used to configure NorneRa.
     */
    public static void init(Context context, NorneRaOptions options) {
        // Always hands on the application context, whichever Context the caller passes, together
        // with bf$a.SDK.
        bh.a(context.getApplicationContext(), options, bf$a.SDK);
    }

    /**
     * Enables or disables Notification Ads.
     *
     * @param activity The current activity.
     * @param enable   Enable or disable Notification Ads
     */
    public static void setNotificationAdEnabled(Activity activity, boolean enable) {
        c.a(activity, enable);
    }

    /**
     * Sets the request data used for Notification Ads.
     *
     * @param context The current context.
     * @param request Notification Ad request object
     */
    public static void setNotificationAdRequest(Context context, NotificationAdRequest request) {
        c.a(context, request);
    }

    /**
     * Tells whether Notification Ads are enabled.
     *
     * @param context The current context.
     * @return {@code true} if Notification Ads are enabled.
     */
    public static boolean isNotificationAdEnabled(Context context) {
        return c.b(context);
    }

    /**
     * Requests the ad categories.
     *
     * @param context  The current context.
     * @param locale   Locale of the request.
     * @param listener The listener that receives the categories.
     */
    public static void requestAdsCategories(Context context, Locale locale, CategoriesRequestListener listener) {
        // The listener is wrapped in NorneRa$1, which passes results and errors through hx.c
        // and drops them when the listener is null.
        h.a(context, locale, new NorneRa$1(listener));
    }

    /**
     * Requests the available retails.
     *
     * @param context  The current context.
     * @param listener The listener that receives the retails.
     */
    public static void requestRetails(Context context, final RetailsRequestListener listener) {
        // Wrapped in NorneRa$2. A null listener is accepted, and its outcome is dropped.
        gr.a(context, new NorneRa$2(listener));
    }

    /**
     * Requests the image of a retail.
     *
     * @param context  Application context
     * @param retailId String containing the retail id.
     * @param listener The listener that receives the image.
     * @return An object to control the request.
     */
    public static Request requestRetailImage(Context context, String retailId, final ImageRequestListener listener) {
        // Same as the four-argument overload with callbackOnLoad set to true.
        return requestRetailImage(context, retailId, true, listener);
    }

    /**
     * Requests the image of a retail.
     *
     * @param context  Application context
     * @param retailId String containing the retail id.
     * @param listener The listener that receives the image.
     * @return An object to control the request.
     */
    public static Request requestRetailImage(Context context, String retailId, boolean callbackOnLoad,
                                             final ImageRequestListener listener) {
        // Wrapped in NorneRa$3. Success delivers a Bitmap, and failure delivers an
        // NorneRaException.
        return gr.a(context, retailId, callbackOnLoad, new NorneRa$3(listener));
    }

    /**
     * Requests the thumbnail image of a retail.
     *
     * @param context  Application context
     * @param retailId String containing the retail id.
     * @param listener The listener that receives the image.
     * @return An object to control the request.
     */
    public static Request requestRetailImageThumbNail(Context context, String retailId,
                                                      final ImageRequestListener listener) {
        // This name is spelled ThumbNail, and it delegates to requestRetailImageThumbnail with
        // callbackOnLoad set to true.
        return requestRetailImageThumbnail(context, retailId, true, listener);
    }

    /**
     * Requests the thumbnail image of a retail.
     *
     * @param context  Application context
     * @param retailId String containing the retail id.
     * @param listener The listener that receives the image.
     * @return An object to control the request.
     */
    public static Request requestRetailImageThumbnail(Context context, String retailId,
                                                      boolean callbackOnLoad,
                                                      final ImageRequestListener listener) {
        // Wrapped in NorneRa$4, which has the same delivery rules as the full-size image
        // request.
        return gr.b(context, retailId, callbackOnLoad, new NorneRa$4(listener));
    }

    /**
     * Requests the maps of a retail.
     *
     * @param context  Application context
     * @param retailId String with retail id.
     * @param listener The listener that receives the maps.
     * @return An object to control the request.
     */
    public static Request requestMaps(Context context, String retailId,
                                      final RetailMapsRequestListener listener) {
        // Wrapped in NorneRa$5. A null listener is accepted.
        return gr.a(context, retailId, new NorneRa$5(listener));
    }

    /**
     * Requests the image of a map.
     *
     * @param context  application context
     * @param retailId String with retail id.
     * @param mapId    String with map id.
     * @param listener The listener that receives the image.
     * @return An object to control the request.
     */
    public static Request requestMapImage(Context context, String retailId, String mapId,
                                          final RetailMapImageRequestListener listener) {
        // Same as the five-argument overload with callbackOnLoad set to true.
        return requestMapImage(context, retailId, mapId, true, listener);
    }

    /**
     * Requests the image of a map.
     *
     * @param context  application context
     * @param retailId String with retail id.
     * @param mapId    String with map id.
     * @param listener The listener that receives the image.
     * @return An object to control the request.
     */
    public static Request requestMapImage(Context context, String retailId, String mapId,
                                          boolean callbackOnLoad, final RetailMapImageRequestListener listener) {
        // Wrapped in NorneRa$6. The success value is passed through as the type h.
        return gr.a(context, retailId, mapId, callbackOnLoad, new NorneRa$6(listener));
    }

    /**
     * Requests the stores of a retail.
     *
     * @param context  application context
     * @param retailId String with retail id.
     * @param locale   Locale of the request
     * @param listener The listener that receives the stores.
     * @return An object to control the request.
     */
    public static Request requestStores(Context context, String retailId, Locale locale,
                                        final StoresRequestListener listener) {
        // Wrapped in NorneRa$7. The locale is passed on unchanged.
        return gr.a(context, retailId, locale, new NorneRa$7(listener));
    }

    /**
     * Requests maps location updates.
     *
     * @param context  application context
     * @param listener {@link LocationListener} object
     */
    public static void requestMapsLocationUpdates(Context context, LocationListener listener) {
        // A new es is created on every call. requestLocation differs from requestMapsLocation only
        // by passing eq instead.
        fg.a(context, listener, new es());
    }

    /**
     * Removes a listener from the maps location updates.
     *
     * @param context  application context
     * @param listener {@link LocationListener} object
     */
    public static void removeMapsLocationUpdates(Context context, LocationListener listener) {
        // Takes only the context and listener, with no es argument, unlike the request methods.
        fg.a(context, listener);
    }

    /**
     * Requests a maps location.
     *
     * @param context application context
     * @param listener {@link LocationListener} interface object
     */
    public static void requestMapsLocation(Context context, LocationListener listener) {
        // Same call as requestLocation except that it passes es rather than eq.
        fg.b(context, listener, new es());
    }

    /**
     * Requests a location.
     *
     * @param context application context
     * @param listener {@link LocationListener} interface object
     */
    public static void requestLocation(Context context, LocationListener listener) {
        // Passes eq, which is the only difference from requestMapsLocation.
        fg.b(context, listener, new eq());
    }

    /**
     * Requests the location permission from an activity.
     *
     * @param activity Target activity.
     * @param isMandatory Flag to inform if permission is mandatory.
     */
    public static void requestLocationPermission(Activity activity, boolean isMandatory) {
        fg.a(activity, isMandatory);
    }

    /**
     * Requests the coarse location permission from an activity.
     *
     * @param activity Target activity.
     * @param isMandatory Flag to inform if permission is mandatory.
     */
    public static void requestCoarseLocationPermission(Activity activity, boolean isMandatory) {
        fg.a(activity, isMandatory);
    }

    /**
     * Requests a given set of permissions.
     *
     * @param activity Target activity.
     * @param permissions Array of permissions required.
     * @param isMandatory Flag to inform if the permission is mandatory.
     * @param listener Listener to receive permission request responses.
     */
    public static void requestPermissions(
            Activity activity,
            String[] permissions,
            boolean isMandatory,
            PermissionsListener listener) {
        // The permissions array and isMandatory are passed on unchanged.
        b.a().a(activity, permissions, isMandatory, listener);
    }

    /**
     * Returns a pending notification by its id.
     *
     * @param context The current context.
     * @param id      The id for searching the notification.
     * @return The notification object.
     */
    public static NotificationAdResponse getNotificationById(Context context, String id) {
        // Each by-id call fetches the object from c.a(context) again and passes the id as given.
        return c.a(context).a(id);
    }

    /**
     * Shows a notification by its id.
     *
     * @param context The current context.
     * @param id      The id for searching the notification.
     */
    public static void showNotificationById(Context context, String id) {
        c.a(context).b(id);
    }

    /**
     * Discards a pending notification by its id.
     *
     * @param context The current context.
     * @param id      The id for searching the notification.
     * @return Whether the notification was discarded.
     */
    public static boolean discardNotificationById(Context context, String id) {
        return c.a(context).c(id);
    }
}
