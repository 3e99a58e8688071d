/*
 * Opens a picker for any image type. When the host activity forwards its result, the chosen image
 * is decoded and re-encoded as JPEG at quality 90 before the callback runs. Only one request waits
 * at a time: pendingCallback holds it between pickImage and onActivityResult, so a second
 * pickImage before a result replaces the first callback, which is then never called.
 */
package jp.velmero.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import jp.velmero.VelmeRoApplication;
import jp.velmero.activity.HomeActivity;

/**
 * Lets the user pick an image and hands it back as JPEG bytes.
 */
public class ImagePicker {
    /**
     * onActivityResult ignores results that carry any other request code. This value differs from
     * PermissionHelper's 1001.
     */
    private static final int REQUEST_CODE = 1002;
    private static ImageResultCallback pendingCallback;

    public static void pickImage(HomeActivity activity, ImageResultCallback callback) {
        pendingCallback = callback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * A cancelled pick calls nothing back; an image that can't be read (no permission, not an
     * image) is called back as null.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || pendingCallback == null) {
            return;
        }
        ImageResultCallback callback = pendingCallback;
        // The callback is cleared before the result code is checked, so a cancelled pick also
        // releases it.
        pendingCallback = null;
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        byte[] bytes = null;
        try {
            InputStream in = VelmeRoApplication.getInstance().getContentResolver()
                    .openInputStream(data.getData());
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            if (bitmap != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                bytes = out.toByteArray();
            }
        } catch (IOException | SecurityException e) {
            Logger.info("image read error: " + e);
        }
        // This runs both on success and after a read error. bytes stays null when opening fails or
        // the stream does not decode to a bitmap.
        callback.onImageBytes(bytes);
    }
}
