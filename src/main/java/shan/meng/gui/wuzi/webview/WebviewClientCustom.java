/*
 * Serves chosen WebView requests from the app's assets instead of the network. The local prefix
 * list and the local path list are paired by index. An activity from init is needed to open
 * assets, and after onDestroy clears it every request falls through to the default handling.
 */
package shan.meng.gui.wuzi.webview;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.net.URLConnection;

public class WebviewClientCustom extends WebViewClient {
    private Activity _activity;

    private String[] _localAssetStartStrList = new String[0];  //以这些开头的请求从本地assets读取
    private String[] _localAssetLocalUrlList = new String[0];  //对应的本地assets路径
    private String[] _notLocalAssetStartStrList = new String[0];  //以这些开头的请求仍走网络

    public void init(Activity activity)
    {
        _activity = activity;
    }

    public void onDestroy()
    {
        _activity = null;
    }

    public void setLocalAssetStartStrList(String[] list)
    {
        _localAssetStartStrList = list;
    }

    public void setLocalAssetLocalUrlList(String[] list)
    {
        _localAssetLocalUrlList = list;
    }

    public void setNotLocalAssetStartStrList(String[] list)
    {
        _notLocalAssetStartStrList = list;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request)
    {
        Uri uri = request.getUrl();
        String url = uri.toString();
        // Exclusions are checked first, so a URL that matches both an exclusion and a local prefix
        // still goes to the network.
        for (String notLocal : _notLocalAssetStartStrList) {
            if (url.startsWith(notLocal)) {
                return super.shouldInterceptRequest(view, request);
            }
        }
        // Entries beyond the shorter of the two paired arrays are ignored, and the first matching
        // prefix wins.
        for (int i = 0; i < _localAssetStartStrList.length && i < _localAssetLocalUrlList.length; i++) {
            String start = _localAssetStartStrList[i];
            if (_activity != null && url.startsWith(start)) {
                //去掉参数部分，剩余路径拼到本地路径后
                String rest = url.substring(start.length());
                int query = rest.indexOf('?');
                // Example: prefix "P", local path "game/", URL "Pjs/a.js?v=2" gives rest
                // "js/a.js?v=2" and path "game/js/a.js".
                String path = _localAssetLocalUrlList[i] + (query >= 0 ? rest.substring(0, query) : rest);
                try {
                    // The MIME type is guessed from the file name and can be null for an unknown
                    // extension; a missing asset makes open throw, which falls back to the default
                    // handling.
                    return new WebResourceResponse(URLConnection.guessContentTypeFromName(path), "utf-8",
                            _activity.getAssets().open(path));
                } catch (IOException e) {
                    return super.shouldInterceptRequest(view, request);
                }
            }
        }
        return super.shouldInterceptRequest(view, request);
    }
}
