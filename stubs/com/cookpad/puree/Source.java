// Stand-in for Puree 2's com.cookpad.puree.Source (not served by any registry): one log class's filters and output.
package com.cookpad.puree;

import com.cookpad.puree.outputs.PureeOutput;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs of one class run through the filters in the order they were added, then go to the output.
 */
public class Source {

    private final PureeConfiguration.Builder builder;
    private final Class<? extends JsonConvertible> logClass;
    private final List<PureeFilter> filters = new ArrayList<>();
    private PureeOutput output;

    Source(PureeConfiguration.Builder builder, Class<? extends JsonConvertible> logClass) {
        this.builder = builder;
        this.logClass = logClass;
    }

    public Source filter(PureeFilter filter) {
        filters.add(filter);
        return this;
    }

    public PureeConfiguration.Builder to(PureeOutput output) {
        this.output = output;
        builder.register(logClass, this);
        return builder;
    }

    void receive(JSONObject jsonLog) throws JSONException {
        for (PureeFilter filter : filters) {
            jsonLog = filter.apply(jsonLog);
        }
        output.receive(jsonLog);
    }

    PureeOutput getOutput() {
        return output;
    }
}
