/*
 * Shows a single message passed in the launching intent under the key "text", and reports the
 * fragment's share, copy and favorite actions. onCreate reads the message, sets the layout and
 * loading indicator, sets up the ad banner when Play services are available, and caches the rank
 * uuid for analytics. A favorite toggle returns the message as result 299 with the message in its
 * extras. Otherwise each pause sets 499. One static banner and request are created lazily and
 * moved into whichever screen loads last.
 */
package com.sellara.lovemessages.views;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import br.com.sellara.standardlibrary.SellaraBaseApplication;
import br.com.sellara.standardlibrary.util.StringUtil;
import br.com.sellara.standardlibrary.views.activities.SellaraBaseActivity;

import com.sellara.lovemessages.R;
import com.sellara.lovemessages.models.analytics.AnalyticsEvents;
import com.sellara.lovemessages.models.beans.TextMessage;
import com.sellara.lovemessages.views.fragments.MessageFragmentCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;

public class MessageActivity extends SellaraBaseActivity implements MessageFragmentCallback {

	private View loadingView = null;
	private AnalyticsEvents analyticsEvents = null;
    private TextMessage message = null;
    /**
     * Cached from the message's rank in initAnalytics, so the intent's message must carry a rank.
     */
    private String uuid = null;
    private boolean resultSent = false;
    /**
     * Static, so one banner and one request are shared by every instance. The ad loads once and
     * the view is moved into each new screen. The banner holds the application context, and a
     * destroyed screen releases it from its container.
     */
    private static AdView bigBanner;
    /**
     * Built once on first use and reused by later screens.
     */
    private static AdRequest adRequest;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Must come before initAnalytics, which dereferences the message. Without extras, the
        // message stays null.
        readMessageFromIntent();

        setContentView(R.layout.activity_message);
        setupLoadingIndicator();
		setupAdView();
        initAnalytics();
    }

    private void readMessageFromIntent(){
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null) {
            message = (TextMessage) bundle.getSerializable("text");
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the banner only if it sits in this screen's own container. If a newer screen
        // has already moved it away, it is left where it is.
        if (bigBanner != null && bigBanner.getParent() == findViewById(R.id.adView)) {
            ((LinearLayout) bigBanner.getParent()).removeView(bigBanner);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if(!resultSent) {
            setResult(499);
        }
        super.onPause();
    }

    private void returnResult(){
        Intent returnIntent = new Intent();
        Bundle bundle = new Bundle();
        // Sends the message back in the result, including its current favorite flag.
        bundle.putSerializable("text", message);
        returnIntent.putExtras(bundle);

        setResult(299, returnIntent);
        resultSent = true;
    }

    private void setupLoadingIndicator(){
        initLoadingView();
    }

	@Override
	public boolean onCreateOptionsMenu (Menu menu) {
		return true;
	}

	private void setupAdView() {
		// Ads are set up only when Google Play services are available.
		if(((SellaraBaseApplication)getApplication()).getGoogleServicesAvailableCode() == ConnectionResult.SUCCESS){
			final View adContainer = findViewById(R.id.adView);
            adContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        adContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        adContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    // loadAdBanner runs on a worker thread after the container's first layout.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            loadAdBanner();
                        }
                    }).start();
                }
            });
		}
	}

    private void loadAdBanner(){
        if(adRequest==null){
            if(((SellaraBaseApplication)getApplication()).isBuildConfigDebug()) {
                // In debug builds the test device id is the upper-case MD5 of the device's
                // ANDROID_ID, the form AdMob uses for test devices.
                final String androidId = StringUtil.md5(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)).toUpperCase();
                adRequest = new AdRequest.Builder().addTestDevice(androidId).build();
            }
            else{
                adRequest = new AdRequest.Builder().build();
            }
        }

        if(bigBanner==null){
            // Inflated with no parent on the worker thread, with the application context so that it
            // outlives this screen. The ad itself is loaded on the UI thread.
            bigBanner = (AdView)LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_message_big_banner, null);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bigBanner.loadAd(adRequest);
                }
            });
        }

        // Moves the banner out of any earlier screen's container and into this one. Both runnables
        // are posted from the worker thread, so they run in order on the UI thread. Parents are
        // cast to LinearLayout, so the containers must be LinearLayouts.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LinearLayout parent = (LinearLayout)bigBanner.getParent();
                if(parent!=null){
                    parent.removeView(bigBanner);
                }
                ((LinearLayout)findViewById(R.id.adView)).addView(bigBanner);
            }
        });
    }

    private void initAnalytics(){
        analyticsEvents = (AnalyticsEvents) analytics.getAnalyticsEvents();
        // Read once, and used by every later analytics event.
        uuid = message.getRank().getUuid();
    }

    private void initLoadingView(){
        loadingView = findViewById(R.id.loading);
        ProgressBar progressBar = (ProgressBar)loadingView.findViewById(R.id.loading_progress);
        progressBar.setIndeterminate(true);
        // Tints the spinner with the primary color.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(MessageActivity.this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
    }

    @Override
    protected void addListeners() {

    }

    @Override
    protected void initializeEncouragins() {
        // Called by the base activity; registers the encouragement prompts off the UI thread.
        new MessageEncouragementTask().execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 333:
                // Only request 333 is handled: it hides the loading view shown by onMessageShared
                // and shows the encouragement prompt.
                loadingView.setVisibility(View.GONE);
                encouraging.show(this);
                break;
        }
    }

    /** MessageFragmentCallback */
    @Override
    public TextMessage getMessage() {
        return message;
    }

    @Override
    public void onMessageShared(String target) {
        loadingView.setVisibility(View.VISIBLE);
        analytics.sendEvent(analyticsEvents.trackShare(uuid, target));
        // A share adds 5 to the interstitial trigger count and a copy adds 3, as on the arrow
        // screen.
        adsRevenueController.incrementInterstitialTriggerCount(5);
        encouraging.increment(this);
    }

    @Override
    public void onMessageCopied() {
        analytics.sendEvent(analyticsEvents.trackClipboard(uuid));
        adsRevenueController.incrementInterstitialTriggerCount(3);
    }

    @Override
    public void onFavoriteToggled() {
        // Runs before anything else so a later pause keeps result 299 and the message extra.
        returnResult();
        adsRevenueController.incrementInterstitialTriggerCount();
        analytics.sendEvent(analyticsEvents.trackFavorite(uuid, message.isFavorite()));
    }

    private class MessageEncouragementTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground (Void... params) {
            addGifitEncouraging(4);
            // Passes the rate prompt's text resources and the count the base helper takes.
            addRateEncouraging(R.string.custom_rate_encouraging_message, R.string.custom_rate_encouraging_ok, R.string.custom_rate_encouraging_cancel, 2);
            return null;
        }

    }
}
