/*
 * Chooses the first screen at launch and, for returning users, puts an interstitial ad in front of
 * the list. Two interstitial ad units are prepared, each with its own listener. Either listener
 * shows the ad once it loads and opens the list when it is closed. When its ad fails, the first
 * listener opens the list, while the second asks the controller to load an interstitial again.
 * Every path leaves through openActivity, which finishes the splash.
 */
package com.sellara.lovemessages.views;

import android.content.Intent;
import android.os.Bundle;

import br.com.sellara.standardlibrary.util.NetworkUtil;
import br.com.sellara.standardlibrary.views.activities.SellaraBaseActivity;

import com.sellara.lovemessages.R;
import com.sellara.lovemessages.controllers.MessageRepository;
import com.google.android.gms.ads.AdListener;

/**
 * Entry screen. When offline or without Google services it opens the list at once. On first run
 * (tutorial not shown yet) it opens onboarding. Otherwise it shows an interstitial and opens the
 * list after it.
 */
public class SplashActivity extends SellaraBaseActivity {

    @Override
    protected void addListeners() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean connected = NetworkUtil.isNetworkAvailable(SplashActivity.this);

        // googleServiceAvailable comes from the base class; ads are tried only when it and a
        // network connection are both present.
        if (connected && googleServiceAvailable) {
            final MessageRepository repository = new MessageRepository(this);

            if (repository.isTutorialShown()) {
                // Arguments are the two ad unit keys, then one listener for each, in the same
                // order.
                adsRevenueController.prepareAdsInterstitial(getString(R.string.apikey_admob_interstitial), getString(R.string.apikey_admob_interstitial_floor),
                        new AdListener() {

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                adsRevenueController.showAdsInterstitial();
                            }

                            @Override
                            public void onAdFailedToLoad(int i) {
                                super.onAdFailedToLoad(i);
                                openActivity(MessagesListActivity.class);
                            }

                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                openActivity(MessagesListActivity.class);
                            }
                        },

                        new AdListener() {

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                adsRevenueController.showAdsInterstitial();
                            }

                            @Override
                            public void onAdFailedToLoad(int i) {
                                super.onAdFailedToLoad(i);
                                adsRevenueController.loadAdsInterstitial();
                            }

                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                openActivity(MessagesListActivity.class);
                            }
                        },

                        false);

                // Starts loading; from here the listeners above decide when the list opens.
                adsRevenueController.loadAds();
            } else {
                openActivity(OnboardingActivity.class);
            }
        } else {
            openActivity(MessagesListActivity.class);
        }
    }

    private void openActivity(Class openClass) {
        Intent intent = new Intent(SplashActivity.this, openClass);
        startActivity(intent);
        // Finishing keeps the splash out of the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    @Override
    protected void initializeEncouragins() {

    }
}
