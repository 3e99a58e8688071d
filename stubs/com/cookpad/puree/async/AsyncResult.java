// Stand-in for Puree 2's com.cookpad.puree.async.AsyncResult (not served by any registry): the outcome of one emit.
package com.cookpad.puree.async;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class AsyncResult {

    private final CountDownLatch done = new CountDownLatch(1);
    private volatile boolean succeeded = false;

    /**
     * Waits up to a minute for success() or fail(); no answer counts as a failure.
     */
    public boolean get() {
        try {
            return done.await(1, TimeUnit.MINUTES) && succeeded;
        } catch (InterruptedException e) {
            return false;
        }
    }

    public void success() {
        succeeded = true;
        done.countDown();
    }

    public void fail() {
        done.countDown();
    }
}
