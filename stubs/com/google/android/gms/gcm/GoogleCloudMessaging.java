// Stand-in for play-services-gcm's GoogleCloudMessaging (not served by any registry): local push registration, no network.
package com.google.android.gms.gcm;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.UUID;

/**
 * Hands out registration ids made from the sender ids, the package name and the time, so each
 * registration after unregister() gets a fresh one.
 */
public class GoogleCloudMessaging {

    private static GoogleCloudMessaging instance;

    private final String packageName;
    private String registrationId;

    private GoogleCloudMessaging(Context context) {
        packageName = context.getPackageName();
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the current registration id, making one if there is none.
     */
    public synchronized String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0 || TextUtils.isEmpty(senderIds[0])) {
            throw new IOException("INVALID_SENDER");
        }
        if (registrationId == null) {
            String seed = TextUtils.join(",", senderIds) + "|" + packageName + "|" + System.nanoTime();
            registrationId = UUID.nameUUIDFromBytes(seed.getBytes("UTF-8")).toString();
        }
        return registrationId;
    }

    public synchronized void unregister() throws IOException {
        registrationId = null;
    }
}
