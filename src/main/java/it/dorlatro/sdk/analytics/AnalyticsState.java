package it.dorlatro.sdk.analytics;

/**
 * Session state of the SDK: ready once it is initialised and start_event has opened a session
 */
final class AnalyticsState {

    /**
     * Time the current session started, 0 before the first start_event
     */
    private static volatile long sessionStart = 0;

    private AnalyticsState() {
    }

    /**
     * Whether events other than start_event can be sent
     */
    static boolean isReady() {
        return EventSdk.context != null && sessionStart != 0;
    }

    /**
     * Start a new session
     */
    static void resetState() {
        sessionStart = System.currentTimeMillis();
    }
}
