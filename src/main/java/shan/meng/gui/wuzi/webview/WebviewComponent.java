/*
 * Hosts a game page in a WebView added to the activity's web_frame layout, wiring together a
 * custom WebViewClient, a JavaScript bridge object, an Android-to-JS helper and a chrome client.
 * initView must run before showWebview, reloadWebview or onDestroy have anything to act on. The
 * page starts hidden behind the loading frame, showWebview reveals it, and reloadWebview hides it
 * again while reloading. onDestroy tears down the view and each helper, then drops the activity
 * reference.
 */
package shan.meng.gui.wuzi.webview;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.Date;

import shan.meng.gui.wuzi.R;

public class WebviewComponent {
    private Activity _activity;

    private WebView _webView = null;
    private WebviewClientCustom _webviewClientCustom;
    private WebviewJSToAndroid _webviewJSToAndroid;
    private WebviewAndroidToJS _webviewAndroidToJS;
    private GameWebChromeClient _gameWebChromeClient;

    private KProgressHUD _loadingControl = null;  //弹出加载层

    /**
     * Name under which the bridge object is exposed to page scripts, which reach it as a global
     * with this name.
     */
    private String _javascriptInterfaceKey = "JSToAndroid";

    /**
     * The URL already carries a query string, so initView appends the timestamp with "&" rather
     * than "?".
     */
    private String _gameUrl = "https://192.168.0.204/TestH5/gameIndex.html?ver=1.0.0";

    public void init()
    {

    }

    public void initView(Activity activity)
    {
        _activity = activity;
        _webView = new WebView(activity);
        WebSettings webSettings = _webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        //设置能够解析Javascript
        webSettings.setJavaScriptEnabled(true);
        //允许显示网络图片
        webSettings.setBlockNetworkImage(false);
        //设置缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 是否可访问本地文件
        webSettings.setAllowFileAccess(true);
        //设置是否支持 Javascript 开启web页面中具有JavaScript功能的弹出窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Automatic image loading is enabled only on API 19 (KITKAT) and above, and disabled below
        // it.
        webSettings.setLoadsImagesAutomatically(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT);

        //设置编码格式
        webSettings.setDefaultTextEncodingName("utf-8");

        //设置Web视图
        _webviewClientCustom = new WebviewClientCustom();
        _webviewClientCustom.init(activity);
        _webView.setWebViewClient(_webviewClientCustom);

        _webviewAndroidToJS = new WebviewAndroidToJS();
        _webviewAndroidToJS.init(activity, _webView);


        _webviewJSToAndroid = new WebviewJSToAndroid();
        // The bridge receives the client, the Android-to-JS helper and this component, so page
        // calls can reach all three.
        _webviewJSToAndroid.init(activity, _webviewClientCustom, _webviewAndroidToJS,this);
        _webView.addJavascriptInterface(_webviewJSToAndroid, _javascriptInterfaceKey);

        _gameWebChromeClient = new GameWebChromeClient();
        _gameWebChromeClient.init(activity, _webviewJSToAndroid);
        FrameLayout frameLayout = _activity.findViewById(R.id.web_frame);

        frameLayout.addView(_webView);

        //设置WebChromeClient类
        _webView.setWebChromeClient(_gameWebChromeClient);

        //附加时间戳，避免加载缓存页面
        _webView.loadUrl(_gameUrl  + "&time=" + (new Date()).getTime());

        // The view stays invisible until showWebview runs, so the loading frame shows while the
        // page loads.
        _webView.setVisibility(View.INVISIBLE);

        // The HUD is only built here, not shown; reloadWebview shows it and showWebview dismisses
        // it.
        _loadingControl = KProgressHUD.create(_activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
    }
    public void onDestroy() {
        if (_webView != null) {
            // Loads an empty page first so the current content is cleared before the view is
            // removed and destroyed.
            _webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            _webView.setTag(null);
            _webView.clearHistory();
            ((ViewGroup)(_webView.getParent())).removeView(_webView);

            _webView.destroy();
            _webView = null;
        }
        if(_webviewClientCustom != null)
        {
             _webviewClientCustom.onDestroy();
        }
        if(_webviewJSToAndroid != null)
        {
            _webviewJSToAndroid.onDestroy();
        }
        if(_webviewAndroidToJS != null)
        {
            _webviewAndroidToJS.onDestroy();
        }

        // After this, showWebview and reloadWebview would fail on the null activity.
        _activity = null;
    }

    public void showWebview()
    {
        _loadingControl.dismiss();
        FrameLayout loadingFrame = _activity.findViewById(R.id.loading_frame);
        loadingFrame.setVisibility(View.INVISIBLE);
        _webView.setVisibility(View.VISIBLE);
    }

    public void reloadWebview()
    {
        _loadingControl.show();
        FrameLayout loadingFrame = _activity.findViewById(R.id.loading_frame);
        loadingFrame.setVisibility(View.VISIBLE);
        // The view is hidden again after the reload call, so a later showWebview is needed to
        // reveal it.
        _webView.reload();
        _webView.setVisibility(View.INVISIBLE);
    }

}
