/*
 * Robolectric tests of OnboardingActivity under PhoneApplication: each starts the activity through
 * AppTest, moves its pager, clicks a button and then checks which activity was started next and
 * which analytics hits were recorded.
 */
package com.sellara.lovemessages.views;

import com.sellara.lovemessages.AppTest;
import com.sellara.lovemessages.PhoneApplication;
import com.sellara.lovemessages.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@Config(application = PhoneApplication.class)
public class OnboardingActivityTest extends AppTest {

    @Test
    public void skipSendsTheFurthestSlideAndOpensTheList() throws Exception {
        OnboardingActivity onboarding = start(OnboardingActivity.class);
        assertEquals(3, onboarding.getSlides().size());

        // Going to slide 2 and then back to 1 makes the furthest slide reached differ from the
        // current one, so the expected action 2 below can only come from the furthest slide.
        onboarding.getPager().setCurrentItem(2);
        onboarding.getPager().setCurrentItem(1);
        onboarding.findViewById(R.id.skip).performClick();

        assertEquals(MessagesListActivity.class.getName(), waitForStart(onboarding).getComponent().getClassName());
        assertTrue(onboarding.isFinishing());
        assertTrue(hits().stream().anyMatch(hit -> hit.contains("&ea=2") && hit.contains("&ec=skip_onboarding")));
    }

    @Test
    public void doneOnTheLastSlideOpensTheList() throws Exception {
        OnboardingActivity onboarding = start(OnboardingActivity.class);

        onboarding.getPager().setCurrentItem(2);
        settle();
        onboarding.findViewById(R.id.done).performClick();

        assertEquals(MessagesListActivity.class.getName(), waitForStart(onboarding).getComponent().getClassName());
        // The Done path must send no skip_onboarding event.
        assertFalse(hits().stream().anyMatch(hit -> hit.contains("skip_onboarding")));
    }
}
