// The collection server is outside this project, so delivery writes each event record to the log.
package it.dorlatro.sdk.analytics;

import android.util.Log;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One event record: name or numeric id, its parameters and the time it was made
 */
public final class EventSender {

    private static final String TAG = "EventSdk";

    private final String eventName;
    private final int eventId;
    private final Map<String, String> parameters;
    private final long time;

    EventSender(String eventName, Map<String, String> parameters) {
        this(eventName, 0, parameters);
    }

    EventSender(int eventId, Map<String, String> parameters) {
        this(null, eventId, parameters);
    }

    private EventSender(String eventName, int eventId, Map<String, String> parameters) {
        this.eventName = eventName;
        this.eventId = eventId;
        this.parameters = parameters;
        this.time = System.currentTimeMillis();
    }

    /**
     * Deliver the record
     */
    void send() {
        JSONObject record = new JSONObject();
        try {
            if (eventName != null) {
                record.put("event", eventName);
            } else {
                record.put("event_id", eventId);
            }
            if (parameters != null) {
                record.put("parameters", new JSONObject(parameters));
            }
            record.put("time", time);
        } catch (JSONException e) {
            Log.w(TAG, "event not sent: " + e.getMessage());
            return;
        }
        Log.i(TAG, "event " + record.toString());
    }
}
