/*
 * Chrome client that only stores the activity and JS bridge passed to init; it overrides no
 * WebChromeClient callbacks.
 */
package shan.meng.gui.wuzi.webview;

import android.app.Activity;
import android.webkit.WebChromeClient;

public class GameWebChromeClient extends WebChromeClient {
    private Activity _activity;
    private WebviewJSToAndroid _webviewJSToAndroid;

    public void init(Activity activity, WebviewJSToAndroid webviewJSToAndroid)
    {
        _activity = activity;
        _webviewJSToAndroid = webviewJSToAndroid;
    }
}
