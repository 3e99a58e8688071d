// Stand-in for Puree 2's com.cookpad.puree.Puree (not served by any registry): serialises sent logs and hands them to their sources.
package com.cookpad.puree;

import android.util.Log;

import com.google.gson.Gson;

import org.json.JSONException;

public class Puree {

    private static final String TAG = "Puree";
    private static final Gson GSON = new Gson();
    private static volatile PureeConfiguration configuration;

    public static void initialize(PureeConfiguration conf) {
        configuration = conf;
    }

    /**
     * Serialises the log and passes it to every source registered for its class.
     */
    public static void send(JsonConvertible log) {
        for (Source source : configuration.getSources(log.getClass())) {
            try {
                source.receive(log.toJSON(GSON));
            } catch (JSONException e) {
                Log.w(TAG, "log dropped: " + e.getMessage());
            }
        }
    }

    /**
     * Starts an immediate flush of every output, on the outputs' own threads.
     */
    public static void flush() {
        for (Source source : configuration.getAllSources()) {
            source.getOutput().flush();
        }
    }
}
