/*
 * Represents one analytics event as a description plus a string-to-string parameter map; addParam
 * returns the same object so calls chain, and a repeated key overwrites its earlier value.
 */
package br.com.sellara.standardlibrary.models.analytics;

import java.util.HashMap;
import java.util.Map;

public class Event {

    private String description = null;
    private Map<String, String> params = new HashMap<>();

    public Event(String description){
        this.description = description;
    }

    public Event addParam(String key, String value){
        this.params.put(key, value);
        return this;
    }

    public String getDescription() {
        return description;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public boolean hasParams(){
        return !this.params.isEmpty();
    }

    /**
     * An event counts as sendable only when its description is non-null; parameters are optional.
     */
    public boolean hasRequirements() {
        return this.description != null;
    }

    @Override
    public String toString() {
        return "Event{" +
                "description='" + description + '\'' +
                ", params=" + params +
                '}';
    }
}
