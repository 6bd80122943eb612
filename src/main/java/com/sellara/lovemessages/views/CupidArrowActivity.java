/*
 * A screen where a pull-to-refresh gesture plays an arrow animation and then shows a newly fetched
 * message. onCreate creates the message feed and analytics events, wires up the refresh frame and
 * loading indicator, shows an onboarding message, and starts ads after the banner's first layout.
 * A pull passes checkCanDoRefresh, and onRefreshBegin posts fetchNextMessage, which installs a
 * feed listener. When the message arrives, it is stored and refreshComplete is posted. The
 * completion hook plays the last animation part and resumes, and onUIRefreshComplete then shows
 * the message fragment. The fragment reads the message back through getMessage, and its share,
 * copy and favorite callbacks go to analytics and the ad trigger counter.
 */
package com.sellara.lovemessages.views;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;

import br.com.sellara.standardlibrary.views.activities.SellaraBaseActivity;

import com.sellara.lovemessages.R;
import com.sellara.lovemessages.controllers.MessageFeed;
import com.sellara.lovemessages.models.analytics.AnalyticsEvents;
import com.sellara.lovemessages.models.beans.TextMessage;
import com.sellara.lovemessages.models.messages.MessageListener;
import com.sellara.lovemessages.views.fragments.MessageFragment;
import com.sellara.lovemessages.views.fragments.MessageFragmentCallback;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.PtrUIHandlerHook;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class CupidArrowActivity extends SellaraBaseActivity implements MessageFragmentCallback {

	/**
	 * Assigned in setupRefresh and used later by the feed listener and the completion hook.
	 */
	private PtrFrameLayout refreshFrame;
	/**
	 * Made visible when a share starts and hidden again when request 333 returns.
	 */
	private View loadingView = null;
	private AnalyticsEvents analyticsEvents = null;
    /**
     * The current message shown by the fragment. The onboarding message has no rank.
     */
    private TextMessage message = null;
    private MessageFeed messageFeed = null;
    /**
     * Once set by returnResult, onPause keeps result 299 instead of overwriting it with 499.
     */
    private boolean resultSent = false;
    /**
     * Cleared when a fetched message is shown and set again by the header's onUIReset() callback. This
     * stops a second pull while the result is on screen.
     */
    private boolean canRefresh = true;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cupid_arrow);
        initMessageFeed();
		loadAnalytics();
        setupViews();
        scheduleAds();
    }

    private void initMessageFeed(){
        messageFeed = new MessageFeed(this);
    }

    private void showOnboarding(){
        TextMessage onboardingMessage = new TextMessage();
        onboardingMessage.setText(getString(R.string.onboarding_cupid_message));
        setMessage(onboardingMessage);
        // Share options are hidden because the share and copy callbacks read the rank's uuid,
        // which the onboarding message lacks.
        showMessageFragment(true);
    }

    private void fetchNextMessage() {
        // The listener is installed on every pull. The message is stored first, then
        // refreshFrame.refreshComplete() is posted so it runs on the UI thread after this callback returns.
        messageFeed.setListener(new MessageListener() {
            @Override
            public void onMessageReady(final TextMessage textMessage) {
                setMessage(textMessage);
                refreshFrame.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshFrame.refreshComplete();
                    }
                });
            }
        });
        // Sent once per pull, before the message arrives.
        analytics.sendEvent(analyticsEvents.trackArrowShot());
    }

    private void setMessage(TextMessage message){
        this.message = message;
    }

    private void showMessageFragment(boolean shareOptionsHidden){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.bg_message_in, R.anim.bg_message_out);

        // The fragment reads the message back through getMessage, so setMessage must run before
        // this.
        MessageFragment messageFragment = new MessageFragment();
        messageFragment.setShareOptionsHidden(shareOptionsHidden);

        // Replacing by tag leaves a single message fragment in the container after each pull.
        transaction.replace(R.id.message_fragment_container, messageFragment, "messageFragment");
        transaction.commit();
    }

    private void setupRefresh(){
        // Final so the hook and the UI handler can capture it and switch its GIF frames.
        final GifImageView arrowImage = (GifImageView)findViewById(R.id.image);

        refreshFrame = (PtrFrameLayout) findViewById(R.id.refresh_frame);

        PtrUIHandlerHook refreshCompleteHook = new PtrUIHandlerHook() {
            @Override
            public void run() {
                // plays the last part of the arrow animation, then lets the refresh finish
                arrowImage.setImageResource(R.drawable.flecha_pt3);
                GifDrawable drawable = (GifDrawable) arrowImage.getDrawable();
                // Loop count 1 plays the final part once.
                drawable.setLoopCount(1);

                refreshFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resume();
                    }
                }, 150);
            }
        };
        refreshFrame.setRefreshCompleteHook(refreshCompleteHook);

        PtrDefaultHandler handler = new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when canRefresh is set and the default check also allows it.
                return canRefresh && super.checkCanDoRefresh(frame, content, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // Posted so the fetch starts after the begin callback returns.
                frame.post(new Runnable() {
                    @Override
                    public void run() {
                        fetchNextMessage();
                    }
                });
            }
        };
        refreshFrame.setPtrHandler(handler);

        PtrUIHandler header = new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
                // Resets the arrow to its first part and re-enables pulling.
                arrowImage.setImageResource(R.drawable.flecha_pt1);
                canRefresh = true;
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                arrowImage.setImageResource(R.drawable.flecha_pt1);
                GifDrawable drawable = (GifDrawable) arrowImage.getDrawable();
                // Loop count 1 plays the drawing part once as the pull is prepared.
                drawable.setLoopCount(1);
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
                // Second part plays while the message is being fetched.
                arrowImage.setImageResource(R.drawable.flecha_pt2);
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
                // Fetched messages have a rank, so the share options are shown.
                showMessageFragment(false);
                // Blocks further pulls until onUIReset() sets canRefresh back to true.
                canRefresh = false;
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator header){

            }
        };
        refreshFrame.addPtrUIHandler(header);
    }

    @Override
    protected void onPause() {
        if(!resultSent) {
            // Set on every pause until returnResult has run once.
            setResult(499);
        }
        super.onPause();
    }

    private void returnResult(){
        setResult(299);
        resultSent = true;
    }

    private void setupViews(){
        setupRefresh();
        setupLoadingIndicator();
        showOnboarding();
	}

	@Override
	public boolean onCreateOptionsMenu (Menu menu) {
		return true;
	}

    /**
     * Registers the encouragement prompts away from the UI thread, passing the counts the base
     * helpers take.
     */
    private class ArrowEncouragementTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground (Void... params) {
            addGifitEncouraging(4);
            addRateEncouraging(R.string.custom_rate_encouraging_message, R.string.custom_rate_encouraging_ok, R.string.custom_rate_encouraging_cancel, 2);
            return null;
        }

    }

    private void scheduleAds(){
        final View adBanner = findViewById(R.id.admob_banner);
        // The listener removes itself on its first call, so ads are set up once. The branch is
        // needed because removeOnGlobalLayoutListener exists only from API 16, and older versions
        // use the deprecated name.
        adBanner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    adBanner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    adBanner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                // setupAds runs on a new worker thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        setupAds();
                    }
                }).start();
            }
        });
    }

    /**
     * Prepares the banner with a listener that hides the offline banner when an ad loads and shows
     * it on failure. The load itself is posted to the UI thread.
     */
    protected void setupAds() {
        final View offlineBanner = findViewById(R.id.offline_banner);
        AdView adView = (AdView)findViewById(R.id.admob_banner);

        AdListener listener = new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                offlineBanner.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                offlineBanner.setVisibility(View.VISIBLE);
            }
        };
        adsRevenueController.prepareAdsBanner(adView, listener);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adsRevenueController.loadAds();
            }
        });
    }

    private void loadAnalytics(){
        analyticsEvents = (AnalyticsEvents) analytics.getAnalyticsEvents();
    } 

    private void setupLoadingIndicator(){
        loadingView = findViewById(R.id.loading);
        ProgressBar progressBar = (ProgressBar)loadingView.findViewById(R.id.loading_progress);
        progressBar.setIndeterminate(true);
        // Tints the spinner with the primary color.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(CupidArrowActivity.this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
    }

    @Override
    protected void addListeners() {

    }

    @Override
    protected void initializeEncouragins() {
        // Called by the base activity; runs the task that registers encouragements.
        new ArrowEncouragementTask().execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 333 is handled: it hides the loading view shown by onMessageShared and
        // shows the encouragement prompt.
        switch (requestCode) {
            case 333:
                loadingView.setVisibility(View.GONE);
                encouraging.show(this);
                break;
        }
    }

    @Override
    public TextMessage getMessage() {
        return message;
    }

    /** MessageFragmentCallback */

    @Override
    public void onMessageShared(String target) {
        loadingView.setVisibility(View.VISIBLE);
        // Needs a ranked message, which is why onboarding hides sharing.
        analytics.sendEvent(analyticsEvents.trackShare(message.getRank().getUuid(), target));
        // A share adds 5 to the interstitial trigger count, a copy adds 3, and a favorite uses the
        // default increment.
        adsRevenueController.incrementInterstitialTriggerCount(5);
        encouraging.increment(this);
    }

    @Override
    public void onMessageCopied() {
        analytics.sendEvent(analyticsEvents.trackClipboard(message.getRank().getUuid()));
        adsRevenueController.incrementInterstitialTriggerCount(3);
    }

    @Override
    public void onFavoriteToggled() {
        // Runs first so that a later pause keeps result 299.
        returnResult();
        adsRevenueController.incrementInterstitialTriggerCount();
        analytics.sendEvent(analyticsEvents.trackFavorite(message.getRank().getUuid(), message.isFavorite()));
    }
}
