/*
 * Sends a Volley request and parses the response body into a JSONObject, which Volley passes to
 * the listener on delivery. The body is decoded with the charset named in the response headers.
 * Each request carries the app headers from RequestHeaders. The parameter map given at
 * construction becomes the request's form parameters.
 */
package jp.velmero.web;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import jp.velmero.VelmeRoApplication;

import org.json.JSONException;
import org.json.JSONObject;

// Volleyを使ったAPIコール用のクラス
public class ApiJsonRequest extends Request<JSONObject> {
    private Response.Listener<JSONObject> listener;
    private Map<String, String> params;

    public ApiJsonRequest(int method, String url, final Map<String,String> params,
                          Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);

        this.listener = listener;
        this.params = params;
    }

    // responseをJSONObjectに変換
    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response<JSONObject> result = null;
        try {
            // The charset comes from the response's Content-Type header, and Volley's parser
            // supplies its default when none is named.
            String jsonStr = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));

            // The cache entry is derived from the response's cache headers, so Volley can cache
            // the parsed result.
            result = Response.success(
                    new JSONObject(jsonStr),
                    HttpHeaderParser.parseCacheHeaders(response));

        } catch (UnsupportedEncodingException e) {
            // Both decoding failures become a ParseError, which Volley delivers to the error
            // listener instead of the success listener.
            result = Response.error(new ParseError(e));
        } catch (JSONException e) {
            result = Response.error(new ParseError(e));
        }

        return result;
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() {
        // The headers are rebuilt on each call, so they carry the current user name and the cached
        // advertising ID at the time of sending.
        return RequestHeaders.buildRequestHeaders(VelmeRoApplication.getInstance(), true);
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley form-encodes this map into the body for methods that send one; a null or empty
        // map sends no body.
        return this.params;
    }
}
