/*
 * A Volley request that uploads one image as a multipart form body and parses the JSON reply the
 * same way ApiJsonRequest does. The constructor builds the body once with Apache HttpMime.
 * getBodyContentType and getBody both read that one entity, so the boundary in the Content-Type
 * header matches the body. Each request carries the app headers from RequestHeaders.
 */
package jp.velmero.web;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import jp.velmero.VelmeRoApplication;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageUploadRequest extends Request<JSONObject> {
    private Response.Listener<JSONObject> listener;
    private HttpEntity entity;

    public ImageUploadRequest(int method, String url, byte[] data,
                              Response.Listener<JSONObject> listener,
                              Response.ErrorListener errorListener) {
        // The request is sent to Urls.getImageUploadUrl().
        super(method, Urls.getImageUploadUrl(), errorListener);
        this.listener = listener;
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        // Browser-compatible mode writes only the minimal part headers that browsers send.
        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        // The part is named "image_file", with file name "image.jpg" and an octet-stream type,
        // whatever the actual image format.
        builder.addBinaryBody("image_file", data, ContentType.APPLICATION_OCTET_STREAM, "image.jpg");
        this.entity = builder.build();
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response<JSONObject> result = null;
        try {
            String jsonStr = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));

            result = Response.success(
                    new JSONObject(jsonStr),
                    HttpHeaderParser.parseCacheHeaders(response));

        } catch (UnsupportedEncodingException e) {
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
        return RequestHeaders.buildRequestHeaders(VelmeRoApplication.getInstance(), true);
    }

    @Override
    public String getBodyContentType() {
        // The entity's content type includes the generated multipart boundary, which has to match
        // the body written by getBody.
        return entity.getContentType().getValue();
    }

    @Override
    public byte[] getBody() {
        // The body is written into memory again on each call.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // If writing fails, whatever bytes were already written, possibly none, are sent as
            // the body.
            entity.writeTo(bos);
        } catch (IOException e) {
            // noop.
        }
        return bos.toByteArray();
    }
}
