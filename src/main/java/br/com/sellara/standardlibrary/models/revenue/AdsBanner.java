/*
 * Shows ad banners, switching between an optional floor banner and a primary banner. The
 * constructor builds one ad request. prepareAdsBanner attaches listeners to the views and picks
 * the active view. loadAds then loads only that active view. When the floor banner gets a no-fill
 * error, the code makes the primary banner active and reloads. When the primary later gets a
 * no-fill after having loaded once, it goes back to the floor banner. A shared loaded flag, set by
 * the inner listener, controls both reloading and resuming.
 */
package br.com.sellara.standardlibrary.models.revenue;

import android.content.Context;
import android.provider.Settings;
import android.view.View;

import br.com.sellara.standardlibrary.util.StringUtil;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

@SuppressWarnings({"deprecation", "unused"})
public class AdsBanner {
    private boolean buildConfigDebug;
    // Set true by any successful load and false by any failure on either view. loadAds skips
    // loading while it is true, and resumeAdsBanner acts only while it is true.
    private boolean activeBannerViewHasLoaded = false;

    private Context context;
    private boolean googlePlayServiceItsAvailable = false;
    // Becomes true once the primary banner has loaded. A no-fill on the primary falls back to the
    // floor banner only after that, and a floor fallback resets it.
    private boolean hasLoadedOneTime = false;
    private AdView adsFloorBannerView = null, adsBannerView = null, activeBannerView = null;
    private AdRequest request;

    public AdsBanner(Context context, boolean googlePlayServiceItsAvailable, boolean buildConfigDebug) {
        this.buildConfigDebug = buildConfigDebug;
        this.context = context;
        this.googlePlayServiceItsAvailable = googlePlayServiceItsAvailable;
        // Built once and reused for every load, so buildConfigDebug and context must be assigned
        // before this call.
        this.request = buildBannerRequest();
    }

    public void prepareAdsBanner(AdView adsBannerView, AdView adsFloorBannerView,
                                 AdListener externalListener) {

        this.adsBannerView = adsBannerView;
        prepareAdsBannerView(externalListener);

        if (adsFloorBannerView != null) {
            this.adsFloorBannerView = adsFloorBannerView;
            prepareFloorAdsBannerView(externalListener);

            // With a floor banner present, the floor banner loads first. The primary becomes
            // active only after the floor banner reports no fill.
            this.activeBannerView = adsFloorBannerView;
        } else {
            this.activeBannerView = adsBannerView;
        }
    }

    public void prepareAdsBanner(AdView adsBannerAndFloorAdsBanner, AdListener externalListener) {
        prepareAdsBanner(adsBannerAndFloorAdsBanner, null, externalListener);
    }

    private void prepareFloorAdsBannerView(final AdListener externalListener) {
        adsFloorBannerView.setAdListener(new AdsBannerAdListener(externalListener) {
            @Override
            public void onAdFailedToLoad(int i) {
                // The base listener clears activeBannerViewHasLoaded first, which lets the loadAds
                // call below pass its guard.
                super.onAdFailedToLoad(i);
                if (i == AdRequest.ERROR_CODE_NO_FILL) {
                    pauseAdsBanner();
                    activeBannerView = adsBannerView;
                    hasLoadedOneTime = false;
                    loadAds();
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
    }

    private void prepareAdsBannerView(final AdListener externalListener) {
        adsBannerView.setAdListener(new AdsBannerAdListener(externalListener) {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // Other error codes, or a no-fill before the primary has ever loaded, keep the
                // primary active with no retry.
                if (i == AdRequest.ERROR_CODE_NO_FILL && hasLoadedOneTime) {
                    if (adsFloorBannerView != null) {
                        pauseAdsBanner();
                        activeBannerView = adsFloorBannerView;
                        loadAds();
                    }
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                hasLoadedOneTime = true;
            }
        });
    }

    public void loadAds() {
        // prepareAdsBanner must run first, since activeBannerView is used here without a null
        // check. Nothing loads when Play Services is unavailable.
        if (!activeBannerViewHasLoaded && googlePlayServiceItsAvailable) activeBannerView.loadAd(request);
    }

    public AdRequest buildBannerRequest() {
        AdRequest adRequest;
        if (buildConfigDebug) {
            // Debug builds register this device as a test device, using the uppercased MD5 of its
            // ANDROID_ID as the ID.
            final String deviceId = StringUtil.md5(Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID)).toUpperCase();
            adRequest = new AdRequest.Builder()
                    .addTestDevice(deviceId)
                    .build();
        } else {
            adRequest = new AdRequest.Builder()
                    .build();
        }
        return adRequest;
    }

    public void destroyAds() {
        if (adsBannerView != null) adsBannerView.destroy();
        if (adsFloorBannerView != null) adsFloorBannerView.destroy();
    }

    public void showAdsBanner() {
        if (activeBannerView != null) {
            if (activeBannerView.getVisibility() != View.VISIBLE) {
                activeBannerView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void hideAdsBanner() {
        if (activeBannerView != null) {
            if (activeBannerView.getVisibility() != View.GONE) {
                activeBannerView.setVisibility(View.GONE);
            }
        }
    }

    public void pauseAdsBanner() {
        if (activeBannerView != null) {
            hideAdsBanner();
            activeBannerView.pause();
        }
    }

    public void resumeAdsBanner() {
        // Only a banner that has loaded is shown again.
        if (activeBannerViewHasLoaded && activeBannerView != null) {
            showAdsBanner();
            activeBannerView.resume();
        }
    }

    // Forwards every event to the caller's listener when it is non-null, and keeps the shared
    // loaded flag in step with load success or failure.
    private class AdsBannerAdListener extends AdListener {
        private AdListener externalAdsBannerListener = null;

        public AdsBannerAdListener(AdListener externalAdsBannerListener) {
            this.externalAdsBannerListener = externalAdsBannerListener;
        }

        @Override
        public void onAdFailedToLoad(int i) {
            activeBannerViewHasLoaded = false;
            if (externalAdsBannerListener != null) externalAdsBannerListener.onAdFailedToLoad(i);
            super.onAdFailedToLoad(i);
        }

        @Override
        public void onAdClosed() {
            if (externalAdsBannerListener != null) externalAdsBannerListener.onAdClosed();
            super.onAdClosed();
        }

        @Override
        public void onAdLeftApplication() {
            if (externalAdsBannerListener != null) externalAdsBannerListener.onAdLeftApplication();
            super.onAdLeftApplication();
        }

        @Override
        public void onAdLoaded() {
            // Must be set before resumeAdsBanner, which acts only while the flag is true.
            activeBannerViewHasLoaded = true;
            resumeAdsBanner();
            if (externalAdsBannerListener != null) externalAdsBannerListener.onAdLoaded();
            super.onAdLoaded();
        }

        @Override
        public void onAdOpened() {
            if (externalAdsBannerListener != null) externalAdsBannerListener.onAdOpened();
            super.onAdOpened();
        }
    }
}
