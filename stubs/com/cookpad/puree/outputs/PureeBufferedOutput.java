// Stand-in for Puree 2's com.cookpad.puree.outputs.PureeBufferedOutput (not served by any registry): buffers logs and emits them in batches.
package com.cookpad.puree.outputs;

import com.cookpad.puree.async.AsyncResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Logs wait in memory. A flush runs on the output's own thread, every flush interval or on flush(),
 * and emits up to logsPerRequest logs as one array; a failed batch stays for the next flush until
 * it has failed more than maxRetryCount times.
 */
public abstract class PureeBufferedOutput extends PureeOutput {

    private final List<JSONObject> buffer = new ArrayList<>();
    private OutputConfiguration conf;
    private ScheduledExecutorService executor;
    private int failures = 0;

    public abstract void emit(JSONArray jsonArray, AsyncResult result);

    @Override
    public synchronized void receive(JSONObject jsonLog) {
        if (executor == null) {
            conf = configure(new OutputConfiguration());
            executor = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread thread = new Thread(r, "puree-" + type());
                thread.setDaemon(true);
                return thread;
            });
            executor.scheduleWithFixedDelay(this::flushBuffer, conf.flushIntervalMillis,
                    conf.flushIntervalMillis, TimeUnit.MILLISECONDS);
        }
        buffer.add(jsonLog);
    }

    @Override
    public synchronized void flush() {
        if (executor != null) {
            executor.execute(this::flushBuffer);
        }
    }

    private void flushBuffer() {
        JSONArray logs = new JSONArray();
        int count;
        synchronized (this) {
            count = Math.min(buffer.size(), conf.logsPerRequest);
            for (int i = 0; i < count; i++) {
                logs.put(buffer.get(i));
            }
        }
        if (count == 0) {
            return;
        }
        AsyncResult result = new AsyncResult();
        emit(logs, result);
        boolean succeeded = result.get();
        synchronized (this) {
            if (succeeded || ++failures > conf.maxRetryCount) {
                buffer.subList(0, count).clear();
                failures = 0;
            }
        }
    }
}
