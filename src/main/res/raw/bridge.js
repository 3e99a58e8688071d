if (!window.VelmeRo) {
    window.VelmeRo = {
        send: function (command) {
            alert("command:" + command);
        },
        imageUpload: function (callbackFormat) {
            window.VelmeRo.send("image_upload:" + callbackFormat);
        },
        installCheck: function (packageName, callbackFormat) {
            window.VelmeRo.send("install_check:" + packageName + ":" + callbackFormat);
        },
        copyToClipboard: function (text, callbackUrl) {
            window.VelmeRo.send("copy_to_clipboard:" + encodeURIComponent(text) + ":" + callbackUrl);
        },
        alogConfig: function (optIn) {
            window.VelmeRo.send("alog_config:" + (optIn ? "true" : "false"));
        },
        appLaunchLog: function (frequency) {
            window.VelmeRo.send("app_launch_log:" + frequency);
        },
        openBrowser: function (url) {
            window.VelmeRo.send("open_browser:" + encodeURIComponent(url));
        }
    };
}
