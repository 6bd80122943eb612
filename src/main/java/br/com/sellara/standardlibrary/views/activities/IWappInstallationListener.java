package br.com.sellara.standardlibrary.views.activities;

/**
 * Told when WhatsApp is found installed or no longer installed.
 */
public interface IWappInstallationListener {
    void onChangeWappInstallationStatus(boolean installed);
}
