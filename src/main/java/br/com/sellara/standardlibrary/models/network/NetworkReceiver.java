/*
 * Keeps one BroadcastReceiver for connectivity changes, registered with the application context
 * only while it holds at least one listener. The first registerReceiver call registers it, and the
 * unregisterReceiver call that removes the last listener unregisters it. Each non-sticky broadcast
 * is turned into onNetworkOn or onNetworkOff for every listener.
 */
package br.com.sellara.standardlibrary.models.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import br.com.sellara.standardlibrary.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One connectivity receiver for the whole app. It is registered with the application while it has
 * listeners and tells each of them when the network comes and goes.
 */
public class NetworkReceiver extends BroadcastReceiver {

    /**
     * Created lazily by getInstance and never reset, so every caller shares the same listener
     * list.
     */
    private static NetworkReceiver instance = null;

    private final List<INetworkListener> listeners = new ArrayList<>();
    private Context context = null;

    public static NetworkReceiver getInstance() {
        if (instance == null) {
            instance = new NetworkReceiver();
        }
        return instance;
    }

    public void registerReceiver(Context context, INetworkListener listener) {
        if (listeners.isEmpty()) {
            // The application context is kept rather than the caller's, so holding it here does
            // not pin an activity.
            this.context = context.getApplicationContext();
            this.context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        // Registering the same listener twice keeps one entry, so it gets one call per change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterReceiver(INetworkListener listener) {
        // Removing an unknown listener returns false and leaves registration alone; only the
        // removal that empties the list unregisters.
        if (listeners.remove(listener) && listeners.isEmpty()) {
            context.unregisterReceiver(this);
            context = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The state current at registration is not news.
        if (isInitialStickyBroadcast()) {
            return;
        }
        boolean networkOn = NetworkUtil.isNetworkAvailable(context);
        // Iterating a copy lets a listener register or unregister from inside its callback without
        // a ConcurrentModificationException.
        for (INetworkListener listener : new ArrayList<>(listeners)) {
            if (networkOn) {
                listener.onNetworkOn();
            } else {
                listener.onNetworkOff();
            }
        }
    }
}
