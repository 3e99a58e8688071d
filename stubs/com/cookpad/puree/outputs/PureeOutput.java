// Stand-in for Puree 2's com.cookpad.puree.outputs.PureeOutput (not served by any registry): where a source's logs go.
package com.cookpad.puree.outputs;

import org.json.JSONObject;

public abstract class PureeOutput {

    public abstract OutputConfiguration configure(OutputConfiguration conf);

    public abstract String type();

    public abstract void receive(JSONObject jsonLog);

    public abstract void flush();
}
