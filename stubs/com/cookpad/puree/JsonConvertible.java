// Stand-in for Puree 2's com.cookpad.puree.JsonConvertible (not served by any registry): a log serialised with Gson.
package com.cookpad.puree;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A log object; its fields are written as JSON by Gson.
 */
public abstract class JsonConvertible {

    public JSONObject toJSON(Gson gson) throws JSONException {
        return new JSONObject(gson.toJson(this));
    }
}
