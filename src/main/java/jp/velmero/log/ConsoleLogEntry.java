/*
 * Captures one WebView console message as a log record, splitting its text into a first line and
 * the rest, and adding the page URL and device details; Gson writes each field under its
 * SerializedName key.
 */
package jp.velmero.log;

import android.webkit.ConsoleMessage;
import android.webkit.WebView;

import com.google.gson.annotations.SerializedName;

import jp.velmero.util.DeviceInfo;

public class ConsoleLogEntry extends com.cookpad.puree.JsonConvertible {

    @SerializedName("message")
    private String message;

    @SerializedName("stacktrace")
    private String stackTrace;

    @SerializedName("source")
    private String source;

    @SerializedName("line")
    private int lineNumber;

    @SerializedName("level")
    private String level;

    @SerializedName("url")
    private String url;


    @SerializedName("app_version")
    private int appVersion;

    @SerializedName("os_version")
    private int osVersion;

    @SerializedName("model")
    private String model;

    public ConsoleLogEntry(ConsoleMessage consoleMessage, WebView webView) {

        // The first line is the message, anything after it is the stack trace
        String message = consoleMessage.message();
        // Splits at the first newline only: "Boom\n  at f\n  at g" gives message "Boom" and stack
        // trace "  at f\n  at g", while single-line text leaves stackTrace null.
        int dividerIndex = message.indexOf("\n");
        if (dividerIndex != -1) {
            this.message = message.substring(0, dividerIndex);
            this.stackTrace = message.substring(dividerIndex + "\n".length());
        } else {
            this.message = message;
            this.stackTrace = null;
        }

        this.source = consoleMessage.sourceId();
        this.lineNumber = consoleMessage.lineNumber();
        // The enum constant's name, such as ERROR.
        this.level = consoleMessage.messageLevel().toString();
        // Read when the entry is built.
        this.url = webView.getUrl();

        this.appVersion = DeviceInfo.getVersionCode();
        this.osVersion = DeviceInfo.getSdkVersion();
        this.model = DeviceInfo.getModel();
    }
}
