// Stand-in for Puree 2's com.cookpad.puree.PureeFilter (not served by any registry): changes a log before it is buffered.
package com.cookpad.puree;

import org.json.JSONException;
import org.json.JSONObject;

public interface PureeFilter {
    JSONObject apply(JSONObject jsonLog) throws JSONException;
}
