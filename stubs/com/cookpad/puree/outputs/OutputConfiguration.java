// Stand-in for Puree 2's com.cookpad.puree.outputs.OutputConfiguration (not served by any registry): flush settings of an output.
package com.cookpad.puree.outputs;

public class OutputConfiguration {

    long flushIntervalMillis = 2 * 60 * 1000;
    int logsPerRequest = 100;
    int maxRetryCount = 5;
}
