/*
 * Handles the server's reply to an image upload. On success it takes "image_url" from the JSON,
 * puts it into the command template held by the ImageUploadCallback, and loads the result in that
 * web view so the page learns the URL. Errors, and a reply without image_url, are only logged.
 */
package jp.velmero.web;

import org.json.JSONException;
import org.json.JSONObject;

import jp.velmero.util.Logger;

class ImageUploadResponseCallback implements ResultCallback {
    final ImageUploadCallback uploader;

    ImageUploadResponseCallback(ImageUploadCallback uploader) {
        this.uploader = uploader;
    }

    @Override
    public void onResult(JSONObject result, boolean isOk, String error) {
        if (!isOk || result == null) {
            Logger.info("error:" + error);
            return;
        }
        Logger.info("uploaded");
        Logger.info(result.toString());
        try {
            String imageUrl = result.getString("image_url");
            // JSONObject.quote adds double quotes and escapes, so the URL drops in as a JavaScript
            // string literal, and every "%s" is replaced; "javascript:done(%s)" with x.jpg becomes
            // javascript:done("x.jpg").
            String uploadCommand = uploader.uploadCommand.replace("%s",
                    JSONObject.quote(imageUrl));
            Logger.info(uploadCommand);
            uploader.webView.loadUrl(uploadCommand);
        } catch (JSONException e) {
            Logger.debug(e.getMessage());
        }
    }
}
