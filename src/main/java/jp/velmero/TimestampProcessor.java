/*
 * Puree filter that adds the current epoch milliseconds under "time", changing and returning the
 * same JSON object.
 */
package jp.velmero;

import com.cookpad.puree.PureeFilter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ログに現在時刻を追加する。
 */
final class TimestampProcessor implements PureeFilter {
    @Override
    public JSONObject apply(JSONObject json) throws JSONException {
        // timeを追加
        json.put("time", System.currentTimeMillis());
        return json;
    }
}
