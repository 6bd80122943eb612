/*
 * Onboarding built on the AppIntro library: three slides with fixed texts, images and colours that
 * lead into the messages list. Skip and Done both start MessagesListActivity and finish this
 * screen. Only Skip sends an analytics event, and it carries the furthest slide reached, which
 * onSlideChanged tracks.
 */
package com.sellara.lovemessages.views;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import br.com.sellara.standardlibrary.models.analytics.Analytics;

import com.sellara.lovemessages.LoveMessagesApplication;
import com.sellara.lovemessages.R;
import com.sellara.lovemessages.models.analytics.AnalyticsEvents;
import com.sellara.lovemessages.views.fragments.OnboardingFragment;

public class OnboardingActivity extends com.github.paolorotolo.appintro.AppIntro {

    /**
     * Highest zero-based pager index seen; it never drops when the user swipes back, so visiting
     * slides 0, 1, 2 and then 1 leaves 2.
     */
    private int furthestSlide = 0;

    @Override
    public void init(Bundle savedInstanceState) {
        addSlide(OnboardingFragment.newInstance(
                R.string.onboarding_slide_1_main,
                R.string.onboarding_slide_1_sub,
                R.drawable.onboarding_slide_1));

        addSlide(OnboardingFragment.newInstance(
                R.string.onboarding_slide_2_main,
                R.string.onboarding_slide_2_sub,
                R.drawable.onboarding_slide_2));

        addSlide(OnboardingFragment.newInstance(
                R.string.onboarding_slide_3_main,
                R.string.onboarding_slide_3_sub,
                R.drawable.onboarding_slide_3));

        setIndicatorColor(Color.WHITE, ContextCompat.getColor(this, R.color.colorOnboardingIndicatorUnselect));
        setBarColor(ContextCompat.getColor(this, R.color.colorOnboardingRed));
        setSeparatorColor(ContextCompat.getColor(this, R.color.colorOnboardingRed));

        setSkipText(getString(R.string.onboarding_skip));
        setDoneText(getString(R.string.onboarding_done));
    }

    @Override
    public void onSkipPressed() {
        openMessagesList();

        Analytics analytics = ((LoveMessagesApplication) getApplication()).getAnalytics();
        // The event carries furthestSlide, so skipping from the second slide reports 1.
        analytics.sendEvent(((AnalyticsEvents) analytics.getAnalyticsEvents()).trackSkipOnboarding(furthestSlide));
    }

    @Override
    public void onDonePressed() {
        openMessagesList();
    }

    private void openMessagesList() {
        Intent intent = new Intent(this, MessagesListActivity.class);
        startActivity(intent);
        // Finishing keeps onboarding out of the back stack once the list opens.
        finish();
    }

    @Override
    public void onNextPressed() {}

    @Override
    public void onSlideChanged() {
        if (furthestSlide < pager.getCurrentItem())
            furthestSlide = pager.getCurrentItem();
    }
}
