/*
 * Receives a server reply's data, result flag and error text.
 */
package jp.velmero.web;

import org.json.JSONObject;

public interface ResultCallback {
    public void onResult(JSONObject data, boolean result, String error);
}
