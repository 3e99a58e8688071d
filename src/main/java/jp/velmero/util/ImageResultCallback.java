package jp.velmero.util;

public interface ImageResultCallback {
    /**
     * data is null when the image could not be read.
     */
    public void onImageBytes(byte[] data);
}
