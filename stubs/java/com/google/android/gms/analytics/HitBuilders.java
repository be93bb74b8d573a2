/*
 * Stand-in for Google Analytics' HitBuilders: each builder collects its fields into a map, which
 * build() returns for the stand-in Tracker (which sends nothing).
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    protected static class HitBuilder<T extends HitBuilder> {

        private final Map<String, String> fields = new HashMap<String, String>();

        @SuppressWarnings("unchecked")
        protected T set(String name, String value) {
            // Fields are kept under the plain names the builders pass, such as "hitType" or
            // "category". The Analytics library's builders key them by its hit parameters (&t,
            // &ec, &ea, &el, &ev, &exd), so a map from build() here has other keys than the
            // library's.
            fields.put(name, value);
            return (T) this;
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(fields);
        }
    }

    public static class AppViewBuilder extends HitBuilder<AppViewBuilder> {

        public AppViewBuilder() {
            set("hitType", "screenview");
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {

        public EventBuilder() {
            set("hitType", "event");
        }

        public EventBuilder setCategory(String category) {
            return set("category", category);
        }

        public EventBuilder setAction(String action) {
            return set("action", action);
        }

        public EventBuilder setLabel(String label) {
            return set("label", label);
        }

        public EventBuilder setValue(long value) {
            return set("value", Long.toString(value));
        }
    }

    public static class ExceptionBuilder extends HitBuilder<ExceptionBuilder> {

        public ExceptionBuilder() {
            set("hitType", "exception");
        }

        public ExceptionBuilder setDescription(String description) {
            return set("description", description);
        }
    }
}
