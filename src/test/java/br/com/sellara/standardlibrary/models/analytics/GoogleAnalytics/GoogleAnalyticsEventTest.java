/*
 * Checks that an event's value reads back as a Long. encouragingRate stores 1 for true and 0 for
 * false, an event with no value gives null, and a value param that does not parse as a number also
 * gives null instead of throwing.
 */
package br.com.sellara.standardlibrary.models.analytics.GoogleAnalytics;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class GoogleAnalyticsEventTest {

    @Test
    public void theValueIsReadBackAsANumberOrNullWhenMissingOrNotANumber() {
        assertEquals(Long.valueOf(1), ((GoogleAnalyticsEvent) new BaseGoogleAnalyticsEvents().encouragingRate(true)).getValue());
        assertEquals(Long.valueOf(0), ((GoogleAnalyticsEvent) new BaseGoogleAnalyticsEvents().encouragingRate(false)).getValue());
        assertNull(new GoogleAnalyticsEvent("share_app").getValue());
        assertNull(((GoogleAnalyticsEvent) new GoogleAnalyticsEvent("share_app").addParam("value", "many")).getValue());
    }
}
