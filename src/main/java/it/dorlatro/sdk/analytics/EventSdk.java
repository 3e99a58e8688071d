package it.dorlatro.sdk.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Entry point of the SDK: builds an event record and hands it to delivery
 */
public final class EventSdk {

    /**
     * Set by init(); AnalyticsState treats the SDK as not ready until then
     */
    static Context context = null;

    /**
     * Set by EventSenderThread after each send
     */
    private static volatile boolean sending = false;

    private EventSdk() {
    }

    /**
     * Initialize the SDK with the application's context
     */
    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /**
     * Send an event by name
     */
    public static void sendEvent(String eventName) {
        sendEvent(new EventSender(eventName, null));
    }

    /**
     * Send an event by numeric id
     */
    public static void sendEvent(int eventId) {
        sendEvent(new EventSender(eventId, null));
    }

    /**
     * Send an event by name with its parameters
     */
    public static void sendEvent(String eventName, Map<String, String> parameters) {
        sendEvent(new EventSender(eventName, parameters));
    }

    /**
     * Send an event by numeric id with its parameters
     */
    public static void sendEvent(int eventId, Map<String, String> parameters) {
        sendEvent(new EventSender(eventId, parameters));
    }

    /**
     * Send a prepared event
     */
    public static void sendEvent(EventSender sender) {
        sender.send();
    }

    public static void setSending(boolean isSending) {
        sending = isSending;
    }
}
