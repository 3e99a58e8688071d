/*
 * Holds one package name and an integer count, which Gson writes under the keys package_name and
 * freq for a Puree log.
 */
package jp.velmero.log;

import com.google.gson.annotations.SerializedName;

public class AppFrequency extends com.cookpad.puree.JsonConvertible {

    @SerializedName("package_name")
    private String packageName;

    @SerializedName("freq")
    private int frequency;

    public AppFrequency(String packageName, int frequency) {

        this.packageName = packageName;
        this.frequency = frequency;
    }
}
