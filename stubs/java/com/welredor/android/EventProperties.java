// Stand-in for the Welredor audience SDK (not served): properties of a tracked event or page.
package com.welredor.android;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** An immutable map of names to String or nested EventProperties values, in insertion order. */
public final class EventProperties {
    private static final String GEO_INFO = "GEO_INFO";
    private static final String ISP_INFO = "ISP_INFO";

    private final Map<String, Object> values;

    private EventProperties(Map<String, Object> values) {
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    /** Marker value asking the audience service to fill in the visitor's location (nothing fills it here). */
    public static String getGEO_INFO() {
        return GEO_INFO;
    }

    /** Marker value asking the audience service to fill in the visitor's ISP (nothing fills it here). */
    public static String getISP_INFO() {
        return ISP_INFO;
    }

    /** A String, a nested EventProperties, or null. */
    public Object get(String name) {
        return values.get(name);
    }

    public Map<String, Object> asMap() {
        return values;
    }

    @Override
    public String toString() {
        return values.toString();
    }

    public static final class Builder {
        private final Map<String, Object> values = new LinkedHashMap<>();

        public Builder with(String name, String value) {
            values.put(name, value);
            return this;
        }

        public Builder with(String name, EventProperties value) {
            values.put(name, value);
            return this;
        }

        public EventProperties build() {
            return new EventProperties(values);
        }
    }
}
