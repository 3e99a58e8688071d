/*
 * Receives the bytes of the picked image for an image_upload command and posts them to the image
 * upload URL through ApiClient. ImageUploadResponseCallback then reads this object's command
 * template and web view to report the uploaded image back to the page. Null bytes are treated as a
 * permission problem, and only a toast is shown.
 */
package jp.velmero.web;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.Toast;

import jp.velmero.VelmeRoApplication;
import jp.velmero.util.ImageResultCallback;
import jp.velmero.util.Logger;

class ImageUploadCallback implements ImageResultCallback {
    /**
     * The text after "image_upload:", which holds the "%s" to fill in.
     */
    final String uploadCommand;
    final WebView webView;
    final GameWebChromeClient chromeClient;

    ImageUploadCallback(GameWebChromeClient chromeClient,
                        String uploadCommand,
                        WebView webView) {
        this.chromeClient = chromeClient;
        this.uploadCommand = uploadCommand;
        this.webView = webView;
    }

    @Override
    public void onImageBytes(byte[] data) {
        Logger.info("upload");
        // Null means no image data came back; the page gets no callback in this case.
        if (data == null) {
            Toast.makeText(VelmeRoApplication.getInstance(),
                    "アプリの権限が足りません。設定を確認してください。",
                    Toast.LENGTH_LONG).show();
        } else {
            ApiClient.postBytes(
                    Urls.getImageUploadUrl(),
                    new ImageUploadResponseCallback(this),
                    data,
                    (Activity)webView.getContext());
        }
    }
}
