// Stand-in for Puree 2's com.cookpad.puree.PureeConfiguration (not served by any registry): which sources each log class goes to.
package com.cookpad.puree;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PureeConfiguration {

    private final Map<Class<?>, List<Source>> sources;

    private PureeConfiguration(Map<Class<?>, List<Source>> sources) {
        this.sources = sources;
    }

    List<Source> getSources(Class<?> logClass) {
        List<Source> list = sources.get(logClass);
        return list != null ? list : Collections.<Source>emptyList();
    }

    List<Source> getAllSources() {
        List<Source> all = new ArrayList<>();
        for (List<Source> list : sources.values()) {
            all.addAll(list);
        }
        return all;
    }

    public static class Builder {

        private final Map<Class<?>, List<Source>> sources = new HashMap<>();

        /**
         * Logs are buffered in memory, so the context is not kept.
         */
        public Builder(Context context) {
        }

        public Source source(Class<? extends JsonConvertible> logClass) {
            return new Source(this, logClass);
        }

        void register(Class<?> logClass, Source source) {
            List<Source> list = sources.get(logClass);
            if (list == null) {
                list = new ArrayList<>();
                sources.put(logClass, list);
            }
            list.add(source);
        }

        public PureeConfiguration build() {
            return new PureeConfiguration(sources);
        }
    }
}
