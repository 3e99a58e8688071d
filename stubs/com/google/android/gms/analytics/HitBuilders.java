// Stand-in for play-services-analytics' HitBuilders (not served by any registry): builds the parameter maps Tracker.send takes.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class ScreenViewBuilder {

        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<String, String>();
            hit.put("type", "screenview");
            return hit;
        }
    }

    public static class EventBuilder {

        private final String category;
        private final String action;

        public EventBuilder(String category, String action) {
            this.category = category;
            this.action = action;
        }

        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<String, String>();
            hit.put("type", "event");
            hit.put("category", category);
            hit.put("action", action);
            return hit;
        }
    }
}
