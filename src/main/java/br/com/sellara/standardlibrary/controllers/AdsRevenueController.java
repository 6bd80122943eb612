/*
 * Coordinates one banner ad and one interstitial ad, wrapping the caller's AdListener objects so
 * that load results also drive further loads. The prepare methods must run before loadAds, because
 * they set the activation flags it checks. When both ads are prepared, the interstitial's first
 * load is started by the banner's first load result rather than by loadAds. Interstitial no-fill
 * errors and closes lead to new loads when reload is set. Trigger counting and display checks are
 * delegated to AdsInterstitial.
 */
package br.com.sellara.standardlibrary.controllers;

import android.content.Context;
import android.os.Handler;

import br.com.sellara.standardlibrary.models.analytics.Analytics;
import br.com.sellara.standardlibrary.models.revenue.AdsBanner;
import br.com.sellara.standardlibrary.models.revenue.AdsInterstitial;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AdsRevenueController {

    /**
     * This is the delay before a delayed interstitial retry: 30*1000 = 30000 ms, passed to
     * Handler.postDelayed.
     */
    private static final int INTERSTITIAL_RELOAD_TIME = 30*1000;

    private AdsBanner adsBanner;
    private AdsInterstitial adsInterstitial;

    private Analytics analytics;

    private boolean adsBannerActivated = false;
    private boolean adsInterstitialActivated = false;

    /**
     * Alternates on successive no-fill failures without a floor key, so failures switch between an
     * immediate retry and a retry after INTERSTITIAL_RELOAD_TIME. A successful load resets it to
     * true.
     */
    private boolean interstitialTryOneTimeMore = true;
    /**
     * Stays true until the first loadAdsInterstitial call. While it is true, a banner load result,
     * whether success or failure, starts the interstitial's load.
     */
    private boolean interstitialLoadByBanner = true;

    /**
     * production and debug are passed unchanged to both ad objects. analytics may be null, in
     * which case showAdsInterstitial skips the page view.
     */
    public AdsRevenueController(Context context, Analytics analytics, boolean production, boolean debug) {
        this.analytics = analytics;

        adsBanner = new AdsBanner(context, production, debug);
        adsInterstitial = new AdsInterstitial(context, production, debug);
    }

    /**
     * The branches are exclusive. When a banner is prepared, only the banner loads here, and a
     * prepared interstitial follows from the banner listener. The interstitial loads directly only
     * when no banner was prepared.
     */
    public void loadAds() {
        if (adsBannerActivated) {
            loadAdsBanner();
        } else if (adsInterstitialActivated) {
            loadAdsInterstitial();
        }
    }

    public void prepareAdsBanner(AdView adView, final AdListener externalAdListener) {
        prepareAdsBanner(adView, null, externalAdListener);
    }

    /**
     * floorAdView may be null, as the two-argument overload passes. Each wrapped event is
     * forwarded to externalAdListener, when it is non-null, before any interstitial chaining.
     */
    public void prepareAdsBanner(AdView adView, AdView floorAdView, final AdListener externalAdListener) {
        adsBanner.prepareAdsBanner(adView, floorAdView, new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

                if (externalAdListener != null)
                    externalAdListener.onAdFailedToLoad(errorCode);

                // The interstitial is started from here at most once per controller, because
                // loadAdsInterstitial clears interstitialLoadByBanner. Later banner results do not
                // start it again.
                if (isAdsInterstitialActivated() && interstitialLoadByBanner) {
                    loadAdsInterstitial();
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                if (externalAdListener != null)
                    externalAdListener.onAdLoaded();

                if (isAdsInterstitialActivated() && interstitialLoadByBanner) {
                    loadAdsInterstitial();
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();

                if (externalAdListener != null)
                    externalAdListener.onAdClosed();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();

                if (externalAdListener != null)
                    externalAdListener.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();

                if (externalAdListener != null)
                    externalAdListener.onAdOpened();
            }
        });
        // Set after the listener is attached, so a later loadAds takes the banner branch.
        adsBannerActivated = true;
    }

    private boolean isAdsInterstitialActivated() {
        return adsInterstitialActivated;
    }

    private void loadAdsBanner() {
        adsBanner.loadAds();
    }

    /**
     * Single-key form: no floor key, no listeners, and reload is on.
     */
    public void prepareAdsInterstitial(String key) {
        prepareAdsInterstitial(key, null, null, null, true);
    }

    public void prepareAdsInterstitial(String key, final AdListener listener, boolean reload) {
        prepareAdsInterstitial(key, null, listener, null, reload);
    }

    public void prepareAdsInterstitial(String preferedKey, String floorInterstitialApiKey) {
        prepareAdsInterstitial(preferedKey, floorInterstitialApiKey, null, null, true);
    }

    /**
     * Builds two wrapper listeners, the first forwarding to listener and the second to
     * floorListener. When reload is true, a no-fill or a close reported to either wrapper requests
     * another interstitial load.
     */
    public void prepareAdsInterstitial(String preferedKey, final String floorInterstitialApiKey, final AdListener listener, final AdListener floorListener, final boolean reload) {

        adsInterstitial.prepareAds(preferedKey, floorInterstitialApiKey, new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

                // Only no-fill errors with reload on lead to retries; other error codes are just
                // forwarded. Example without a floor key: the first no-fill reloads at once and
                // clears the flag, the second waits 30000 ms and sets it back, and the third
                // reloads at once again.
                if (reload && errorCode == AdRequest.ERROR_CODE_NO_FILL) {

                    // Without a floor key, retry once right away before falling back to a delayed reload
                    if (floorInterstitialApiKey == null && interstitialTryOneTimeMore) {
                        interstitialTryOneTimeMore = false;
                        loadAdsInterstitial();
                    } else {
                        // With a floor key this branch is always taken, so each no-fill waits the
                        // full delay. Setting the flag back lets the next no-fill without a floor
                        // key reload at once.
                        interstitialTryOneTimeMore = true;
                        reloadAdsInterstitial(INTERSTITIAL_RELOAD_TIME);
                    }
                }

                if (listener != null)
                    listener.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                // A fill ends the failure sequence, so the next no-fill starts again with an
                // immediate retry.
                interstitialTryOneTimeMore = true;

                if (listener != null)
                    listener.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();

                if (listener != null)
                    listener.onAdOpened();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();

                if (listener != null)
                    listener.onAdLeftApplication();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();

                if (listener != null)
                    listener.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();

                if (listener != null)
                    listener.onAdImpression();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();

                // Requests the next interstitial as soon as this one is dismissed.
                if (reload)
                    loadAdsInterstitial();

                if (listener != null)
                    listener.onAdClosed();
            }

        }, new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

                // A no-fill for the floor key reloads right away, with no delay and no alternating
                // flag, unlike the first listener.
                if (reload && errorCode == AdRequest.ERROR_CODE_NO_FILL) {
                    loadAdsInterstitial();
                }

                if (floorListener != null)
                    floorListener.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                if (floorListener != null)
                    floorListener.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();

                if (floorListener != null)
                    floorListener.onAdOpened();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();

                if (floorListener != null)
                    floorListener.onAdLeftApplication();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();

                if (floorListener != null)
                    floorListener.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();

                if (floorListener != null)
                    floorListener.onAdImpression();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();

                if (reload)
                    loadAdsInterstitial();

                if (floorListener != null)
                    floorListener.onAdClosed();
            }

        });

        // Set only after both listeners are handed over. Banner callbacks and loadAds check this
        // flag, so they never load an interstitial that was not prepared.
        adsInterstitialActivated = true;
    }

    private void reloadAdsInterstitial(long time) {
        // new Handler() binds to the Looper of the thread running this callback, and it throws if
        // that thread has none.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAdsInterstitial();
            }
        }, time);
    }

    public void loadAdsInterstitial() {
        adsInterstitial.loadAds();
        // Cleared on every call, so once any interstitial load has been requested, the banner
        // listener no longer starts one.
        interstitialLoadByBanner = false;
    }

    public void showAdsInterstitial() {
        adsInterstitial.showAds();

        if (analytics != null) {
            // Sent on each call after showAds returns. Nothing here checks whether an ad was
            // actually displayed.
            analytics.sendPageView("com.google.android.gms.ads.InterstitialAd ");
        }
    }

    public boolean isAdsInterstitialDisplayed() {
        return adsInterstitial.isDisplayed();
    }

    /**
     * The trigger count and the display rule for a trigger are kept by AdsInterstitial; these
     * methods only delegate to it.
     */
    public boolean interstitialCanBeDisplayed(int trigger) {
        return adsInterstitial.canBeDisplayed(trigger);
    }

    public void incrementInterstitialTriggerCount() {
        adsInterstitial.increment();
    }

    public void incrementInterstitialTriggerCount(int trigger) {
        adsInterstitial.increment(trigger);
    }

    public void resetInterstitialTriggerCount() {
        adsInterstitial.resetInterstitialTriggerCount();
    }

    /**
     * Releases only the banner. The interstitial object is not touched here.
     */
    public void destroyAds() {
        adsBanner.destroyAds();
    }

    public void hideAdsBanner() {
        adsBanner.hideAdsBanner();
    }

    public void showAdsBanner() {
        adsBanner.showAdsBanner();
    }

    public void resumeAdsBanner() {
        adsBanner.resumeAdsBanner();
    }

    public void pauseAdsBanner() {
        adsBanner.pauseAdsBanner();
    }
}
