/*
 * Lets scripts in a WebView call into native code: each @JavascriptInterface method is exposed to
 * the page, and these calls run on a background bridge thread rather than the UI thread. init must
 * run first to supply the activity, web client and component; the bridge methods read those
 * references. After onDestroy clears them, any bridge call that reaches them throws a
 * NullPointerException.
 */
package shan.meng.gui.wuzi.webview;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.gghelper.boot.AdHelper;

public class WebviewJSToAndroid {
    private Activity _activity;
    private WebviewClientCustom _webviewClientCustom;
    private WebviewAndroidToJS _webviewAndroidToJS;
    private WebviewComponent _component;

    private boolean _isInitData = false;
    /**
     * Set once by the first initPayments call, so later calls from the page do nothing.
     */
    private boolean _isInitPayment = false;

    public void init(Activity activity,WebviewClientCustom webviewClientCustom,WebviewAndroidToJS webviewAndroidToJS,WebviewComponent component)
    {
        _activity = activity;
        _webviewClientCustom = webviewClientCustom;
        _webviewAndroidToJS = webviewAndroidToJS;
        _component = component;
    }

    /**
     * Drops the references so this bridge no longer holds the activity or views after teardown.
     */
    public void onDestroy() {
        _activity = null;
        _webviewClientCustom = null;
        _webviewAndroidToJS = null;
        _component = null;
    }

    @JavascriptInterface
    public void initWebviewData(String[] localAssetStartStrList, String[] localAssetLocalUrlList, String[] notLocalAssetStartStrList)
    {
        // The three arrays go to the web client unchanged, in this order; a call before init fails
        // here on a null client.
        _webviewClientCustom.setLocalAssetStartStrList(localAssetStartStrList);
        _webviewClientCustom.setLocalAssetLocalUrlList(localAssetLocalUrlList);
        _webviewClientCustom.setNotLocalAssetStartStrList(notLocalAssetStartStrList);
    }

    @JavascriptInterface
    public void login()
    {

    }

    @JavascriptInterface
    public void logout()
    {

    }

    @JavascriptInterface
    public void showWebview()
    {
        // Bridge calls arrive off the UI thread, so the view change is posted to the activity's UI
        // thread.
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _component.showWebview();
            }
        });
    }

    @JavascriptInterface
    public void payOrder(long gameRoleId, String serverId, String gameRoleName, int gameRoleLevel, int amount, String outOrderNo, final String productId)
    {

    }

    @JavascriptInterface
    public void initPayments(String[] productIdsList)
    {
        // Repeat calls return here; the flag is set before any later step, so only the first call
        // gets past it.
        if(_isInitPayment)
        {
            return;
        }
        _isInitPayment = true;

    }

    @JavascriptInterface
    public void updateRoleInfoWith(long gameRoleId, String serverId, String gameRoleName, int vipLevel, int gameRoleLevel, int isLogin)
    {

    }

    @JavascriptInterface
    public void reloadWebview()
    {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _component.reloadWebview();
            }
        });
    }

    @JavascriptInterface
    public void showBanner()
    {

    }

    @JavascriptInterface
    public void hideBanner()
    {

    }

    @JavascriptInterface
    public void openUrl(String urlStr)
    {

    }

    @JavascriptInterface
    public void showInterstitial()
    {
        // Delegates directly to AdHelper with no thread switch.
        AdHelper.showInter();
    }

    @JavascriptInterface
    public void showRewarded()
    {
        AdHelper.showReward();
    }

    @JavascriptInterface
    public void showFloatBall() {

    }

    @JavascriptInterface
    public void hideFloatBall() {
    }

}
