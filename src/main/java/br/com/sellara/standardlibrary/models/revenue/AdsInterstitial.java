/*
 * Wraps Mobile Ads InterstitialAd objects driven in the order prepareAds, loadAds, showAds; before
 * prepareAds there is no active ad, so loadAds does nothing. Every ad gets an
 * AdsInterstitialAdListener that forwards each event to the caller's listener and tracks whether
 * an ad is open. Which ad is active only decides what loadAds loads, while showAds takes whichever
 * ad is loaded.
 */
package br.com.sellara.standardlibrary.models.revenue;

import android.content.Context;
import android.provider.Settings;

import br.com.sellara.standardlibrary.util.StringUtil;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * One interstitial for the preferred key and, when given, one for the floor key. As in AdsBanner,
 * the floor ad is loaded first; its failure makes the preferred one active, and a no-fill on the
 * preferred one goes back to the floor only after the preferred one has loaded once. The caller's
 * listeners decide when to load again. A trigger count, raised by increment, says when a loaded ad
 * may be shown.
 */
public class AdsInterstitial {
    private Context context;
    /**
     * When false, loadAds never requests an ad, so nothing loads and canBeDisplayed stays false.
     */
    private boolean googlePlayServiceItsAvailable;
    /**
     * Built once here and reused for every load.
     */
    private AdRequest request;
    private InterstitialAd interstitialAd = null, floorInterstitialAd = null, activeInterstitialAd = null;
    /**
     * Set by a preferred-ad load and cleared by a floor failure; it gates the no-fill switch back
     * to the floor.
     */
    private boolean hasLoadedOneTime = false;
    private boolean displayed = false;
    /**
     * Counts increments since the last reset, including the reset done when showAds shows an ad.
     */
    private int triggerCount = 0;

    public AdsInterstitial(Context context, boolean googlePlayServiceItsAvailable, boolean buildConfigDebug) {
        this.context = context;
        this.googlePlayServiceItsAvailable = googlePlayServiceItsAvailable;

        AdRequest.Builder builder = new AdRequest.Builder();
        if (buildConfigDebug) {
            // In debug builds this device is added as a test device, identified by the uppercased
            // MD5 hex of its ANDROID_ID.
            builder.addTestDevice(StringUtil.md5(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)).toUpperCase());
        }
        this.request = builder.build();
    }

    public void prepareAds(String key, String floorKey, AdListener listener, AdListener floorListener) {
        interstitialAd = newInterstitialAd(key, new AdsInterstitialAdListener(listener) {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Example: the floor ad fails, so the preferred ad becomes active and loads once;
                // a later no-fill on it makes the floor active again for the next loadAds. Any
                // other error code keeps the preferred ad active.
                if (errorCode == AdRequest.ERROR_CODE_NO_FILL && hasLoadedOneTime && floorInterstitialAd != null) {
                    activeInterstitialAd = floorInterstitialAd;
                }
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLoaded() {
                hasLoadedOneTime = true;
                super.onAdLoaded();
            }
        });
        // Without a floor key the preferred ad stays the active one.
        activeInterstitialAd = interstitialAd;

        if (floorKey != null) {
            floorInterstitialAd = newInterstitialAd(floorKey, new AdsInterstitialAdListener(floorListener) {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // The floor has failed, so the next load targets the preferred ad, and
                    // clearing the flag stops a preferred no-fill from switching back until the
                    // preferred ad loads again.
                    activeInterstitialAd = interstitialAd;
                    hasLoadedOneTime = false;
                    super.onAdFailedToLoad(errorCode);
                }
            });
            // With a floor key the floor ad is the first thing loadAds requests.
            activeInterstitialAd = floorInterstitialAd;
        }
    }

    private InterstitialAd newInterstitialAd(String key, AdListener listener) {
        InterstitialAd ad = new InterstitialAd(context);
        ad.setAdUnitId(key);
        ad.setAdListener(listener);
        return ad;
    }

    public void loadAds() {
        if (activeInterstitialAd != null && googlePlayServiceItsAvailable) activeInterstitialAd.loadAd(request);
    }

    /**
     * Shows the loaded ad, if any, and starts the trigger count again.
     */
    public void showAds() {
        InterstitialAd loaded = getLoadedAd();
        if (loaded != null) {
            loaded.show();
            // The count restarts only when an ad was actually shown; with none loaded it keeps
            // growing.
            resetInterstitialTriggerCount();
        }
    }

    private InterstitialAd getLoadedAd() {
        // The preferred ad is checked first, so it wins when both are loaded.
        if (interstitialAd != null && interstitialAd.isLoaded()) return interstitialAd;
        if (floorInterstitialAd != null && floorInterstitialAd.isLoaded()) return floorInterstitialAd;
        return null;
    }

    public boolean isDisplayed() {
        return displayed;
    }

    public boolean canBeDisplayed(int trigger) {
        // Example: after three increment calls with an ad loaded, canBeDisplayed(3) is true and
        // canBeDisplayed(4) is false.
        return getLoadedAd() != null && triggerCount >= trigger;
    }

    public void increment() {
        increment(1);
    }

    public void increment(int count) {
        // There is no bound; a negative count lowers the total.
        triggerCount += count;
    }

    public void resetInterstitialTriggerCount() {
        triggerCount = 0;
    }

    private class AdsInterstitialAdListener extends AdListener {
        private AdListener externalListener;

        AdsInterstitialAdListener(AdListener externalListener) {
            this.externalListener = externalListener;
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            externalListener.onAdFailedToLoad(errorCode);
        }

        @Override
        public void onAdLoaded() {
            externalListener.onAdLoaded();
        }

        @Override
        public void onAdOpened() {
            // Stays true until onAdClosed, which is what isDisplayed reports.
            displayed = true;
            externalListener.onAdOpened();
        }

        @Override
        public void onAdClosed() {
            displayed = false;
            externalListener.onAdClosed();
        }

        @Override
        public void onAdLeftApplication() {
            externalListener.onAdLeftApplication();
        }

        @Override
        public void onAdClicked() {
            externalListener.onAdClicked();
        }

        @Override
        public void onAdImpression() {
            externalListener.onAdImpression();
        }
    }
}
