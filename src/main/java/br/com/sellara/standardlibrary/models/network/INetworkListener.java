package br.com.sellara.standardlibrary.models.network;

/**
 * Told by NetworkReceiver when the device's network comes and goes.
 */
public interface INetworkListener {
    void onNetworkOn();

    void onNetworkOff();
}
