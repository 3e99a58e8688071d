package it.dorlatro.sdk.analytics;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Thread that sends events asynchronously
 */
public final class EventSenderThread extends Thread {

    /**
     * Selects the branch in run(): 1 is start_event, 2 a plain event, 3 an EventSender, 4
     * start_event with an intent, 5 an event with parameters.
     */
    private int state = 0;
    private int numericEventId = 0;
    private String eventName = null;
    private Intent intent = null;
    private Map parameters = null;
    private EventSender sender = null;

    /**
     * Initialize a thread for sending "start_event"
     */
    public EventSenderThread() {
        // This constructor fixes state to 1, so run() sends start_event.
        state = 1;
    }
  
    /**
     * Execute a thread and send the event
     */
    public final void run() {

        // Any state outside 1 to 5 does nothing. In cases 2, 3 and 5, nothing is sent and the
        // sending flag is unchanged when the SDK is not ready. A nonzero numericEventId takes
        // precedence over eventName.
        switch (state) {

            /** Sending "start_event" */
            case 1:

                EventSdk.sendEvent("start_event");

                // reset the state
                AnalyticsState.resetState();

                // Cases 1 and 4 reset the state first and then set the flag true. The other cases
                // clear it only after a send.
                EventSdk.setSending(true);

                break;

            /** Sending an event with no parameters */
            case 2:

                // if the SDK is ready
                if (AnalyticsState.isReady()) {

                    // event with numeric id
                    if (numericEventId != 0) {

                        // send the event
                        EventSdk.sendEvent(numericEventId);

                        EventSdk.setSending(false);

                    }
                    // event with string name
                    else if (eventName != null) {

                        // send the event
                        EventSdk.sendEvent(eventName);

                        EventSdk.setSending(false);

                    }

                }

                break;

            /** Sending an event with EventSender object */
            case 3:

                // if the SDK is ready
                if (AnalyticsState.isReady() && sender != null) {

                    // send event
                    EventSdk.sendEvent(sender);

                    // Reached only when the SDK is ready and sender is non-null.
                    EventSdk.setSending(false);

                }

                break;

            /** Sending "start_event" with intent */
            case 4:
                
                // set event name
                String name = "start_event";

                // get intent uri
                String scheme = intent.getData().toString();

                // init map
                Map<String, String> map = new HashMap<String, String>();

                // if has not null uri and it is longer than 0
                if (scheme != null && scheme.length() > 0) {

              	  JSONObject json = new JSONObject();
              	  
	   			  // If put throws, the map has no "parameters" entry and sending continues.
	   			  try {
	   				  
		                // create json with url scheme
	   				  json.put("url_scheme", scheme);
	
	   				  // put event parameter
	   				  map.put("parameters", json.toString());
	   				  
	   			  } catch (JSONException e) { }
                
                }
                
                // send event
                EventSdk.sendEvent(name, map);

                // reset the state
                AnalyticsState.resetState();

                EventSdk.setSending(true);

                break;
                
            /** Sending an event with parameters */
            case 5:
                
                // if the SDK is ready and parameter are set
                if (AnalyticsState.isReady() && parameters != null && !parameters.isEmpty()) {

                    // event with numeric id
                    if (numericEventId != 0) {

                        // send the event
                    	EventSdk.sendEvent(numericEventId, parameters);

                        // Reached only with a non-empty parameter map.
                        EventSdk.setSending(false);

                    }
                    // event with string name
                    else if (eventName != null) {

                        // send the event
                    	EventSdk.sendEvent(eventName, parameters);

                        EventSdk.setSending(false);

                    }

                }
            	
            	break;
        }

    }
    
}
