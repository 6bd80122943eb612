package com.sellara.lovemessages.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.b.a_2;

import br.com.sellara.standardlibrary.models.analytics.Analytics;

import com.sellara.lovemessages.LoveMessagesApplication;
import com.sellara.lovemessages.R;
import com.sellara.lovemessages.models.analytics.AnalyticsEvents;
import com.sellara.lovemessages.views.fragments.OnboardingFragment;

/**
 * Three-slide intro; skipping and finishing both open the message list.
 */
public class OnboardingActivity extends com.github.paolorotolo.appintro.a {

    /**
     * Highest slide index reached, sent with the skip event. Going back never lowers it.
     */
    private int furthestSlide = 0;

    @Override
    public void a(Bundle savedInstanceState) {
        a(OnboardingFragment.newInstance(
                R.string.onboarding_slide_1_main,
                R.string.onboarding_slide_1_sub,
                R.drawable.onboarding_slide_1));

        a(OnboardingFragment.newInstance(
                R.string.onboarding_slide_2_main,
                R.string.onboarding_slide_2_sub,
                R.drawable.onboarding_slide_2));

        a(OnboardingFragment.newInstance(
                R.string.onboarding_slide_3_main,
                R.string.onboarding_slide_3_sub,
                R.drawable.onboarding_slide_3));

        a(-1, a_2.c(this, R.color.colorOnboardingIndicatorUnselect));
        b(a_2.c(this, R.color.colorOnboardingRed));
        c(a_2.c(this, R.color.colorOnboardingRed));

        a(getString(R.string.onboarding_skip));
        b(getString(R.string.onboarding_done));
    }

    @Override
    public void a() {
        openMessagesList();

        Analytics analytics = ((LoveMessagesApplication) getApplication()).getAnalytics();
        analytics.sendEvent(((AnalyticsEvents) analytics.getAnalyticsEvents()).trackSkipOnboarding(furthestSlide));
    }

    @Override
    public void b() {
        openMessagesList();
    }

    /**
     * Finishing here keeps onboarding off the back stack.
     */
    private void openMessagesList() {
        Intent intent = new Intent(this, MessagesListActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void c() {}

    @Override
    public void d() {
        if (furthestSlide < b_3.getCurrentItem())
            furthestSlide = b_3.getCurrentItem();
    }
}
