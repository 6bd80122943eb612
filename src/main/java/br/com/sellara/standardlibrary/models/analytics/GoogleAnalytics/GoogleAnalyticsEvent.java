/*
 * Stores Google Analytics action, label and value as entries under fixed keys in the inherited
 * parameter map, with setters that return this for chaining.
 */
package br.com.sellara.standardlibrary.models.analytics.GoogleAnalytics;

import br.com.sellara.standardlibrary.models.analytics.Event;

public class GoogleAnalyticsEvent extends Event {

    public GoogleAnalyticsEvent(String description) {
        super(description);
    }

    // Getters & Setters
    public String getAction() {
        return super.getParams().get("action");
    }
    public GoogleAnalyticsEvent setAction(String action) {
        super.addParam("action", action);
        return this;
    }
    public String getLabel() {
        return super.getParams().get("label");
    }
    public GoogleAnalyticsEvent setLabel(String label) {
        super.addParam("label", label);
        return this;
    }
    public Long getValue() {
        Long value = null;
        try{
            // A missing key passes null to Long.valueOf, which throws as non-numeric text does;
            // either way the catch leaves the result null.
            value = Long.valueOf( super.getParams().get("value") );
        }
        catch (Exception e){}
        return value;
    }
    public GoogleAnalyticsEvent setValue(Long value) {
        // Kept as decimal text, e.g. 1 becomes "1"; a null argument throws here.
        super.addParam("value", value.toString());
        return this;
    }
}
