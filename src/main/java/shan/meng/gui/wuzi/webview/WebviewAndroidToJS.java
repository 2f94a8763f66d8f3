/*
 * Holds the activity and WebView set by init and drops both references in onDestroy; it sends
 * nothing to the page.
 */
package shan.meng.gui.wuzi.webview;

import android.app.Activity;
import android.webkit.WebView;

public class WebviewAndroidToJS {
    private Activity _activity;
    private WebView _webView;

    public void init(Activity activity, WebView webView)
    {
        _activity = activity;
        _webView = webView;
    }

    public void onDestroy()
    {
        _activity = null;
        _webView = null;
    }
}
