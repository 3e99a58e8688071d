package jp.velmero;

import com.cookpad.a.f;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ログに現在時刻を追加する。
 */
final class TimestampProcessor implements f {
    /**
     * Adds epoch milliseconds under "time", replacing any existing value, and returns the same
     * object.
     */
    @Override
    public JSONObject a(JSONObject json) throws JSONException {
        // timeを追加
        json.put("time", System.currentTimeMillis());
        return json;
    }
}
