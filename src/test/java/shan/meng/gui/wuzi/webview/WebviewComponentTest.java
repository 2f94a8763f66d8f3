/*
 * Tests the game screen started by TestSupport.startGame. It covers the WebView inside web_frame
 * and the bridge object the page calls through JavaScript. It also covers how WebviewClientCustom
 * answers requests from local assets and how the bridge's ad calls put ads on the screen. setUp
 * runs before each test and fills the three fields every test uses.
 */
package shan.meng.gui.wuzi.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.evrimex.TestSupport;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shan.meng.gui.wuzi.MainActivity;
import shan.meng.gui.wuzi.R;

/** The game screen: its WebView, the JS bridge registered on it, local assets and the ads the page asks for. */
@RunWith(RobolectricTestRunner.class)
public class WebviewComponentTest {
    private MainActivity activity;
    private WebView webView;
    private WebviewJSToAndroid bridge;

    @Before
    public void setUp() throws Exception {
        activity = TestSupport.startGame().get();
        // The WebView is expected to be the first child of web_frame.
        webView = (WebView) ((FrameLayout) activity.findViewById(R.id.web_frame)).getChildAt(0);
        // Reads the object registered on the WebView under the name "JSToAndroid"; the tests call
        // its methods directly as the page would.
        bridge = (WebviewJSToAndroid) shadowOf(webView).getJavascriptInterface("JSToAndroid");
    }

    /**
     * A sub-frame GET request with no headers, built only so shouldInterceptRequest can be called
     * with a chosen URL.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return false; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void gameUrlLoadsAndThePageShowsAndReloadsTheWebView() {
        assertNotNull(bridge);
        // Only the prefix is compared, because the URL ends with a time parameter that differs on
        // each run.
        assertTrue(shadowOf(webView).getLastLoadedUrl()
                .startsWith("https://192.168.0.204/TestH5/gameIndex.html?ver=1.0.0&time="));
        // The WebView stays invisible until the page calls showWebview, which also hides the
        // loading frame.
        assertEquals(View.INVISIBLE, webView.getVisibility());

        bridge.showWebview();
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.loading_frame).getVisibility());

        // A reload brings the loading frame back until the page shows itself again.
        bridge.reloadWebview();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_frame).getVisibility());
    }

    @Test
    public void localAssetRequestIsAnsweredFromAssets() throws Exception {
        // The first array holds the prefix whose requests are served from assets and the third
        // holds an API prefix under it.
        bridge.initWebviewData(new String[]{"http://h5.game/res/"}, new String[]{""},
                new String[]{"http://h5.game/res/api/"});
        WebviewClientCustom client = (WebviewClientCustom) shadowOf(webView).getWebViewClient();

        // The query "?v=2" is ignored when the asset is looked up, and the response carries the
        // asset's exact bytes as text/html.
        WebResourceResponse local = client.shouldInterceptRequest(webView, request("http://h5.game/res/zy_privacy.html?v=2"));
        assertEquals("text/html", local.getMimeType());
        try (InputStream in = local.getData(); InputStream asset = activity.getAssets().open("zy_privacy.html")) {
            assertTrue(Arrays.equals(asset.readAllBytes(), in.readAllBytes()));
        }
        // A file under the API prefix is not intercepted even though it starts with the asset
        // prefix, and null leaves the request to the WebView.
        assertNull(client.shouldInterceptRequest(webView, request("http://h5.game/res/api/zy_privacy.html")));
    }

    @Test
    public void pageAdsReachTheAdLayer() {
        // Each ad call needs the main looper idled before its view appears; the interstitial is
        // found and tapped by its "xm_inter_full" tag.
        bridge.showInterstitial();
        TestSupport.idle();
        TestSupport.tapAd(activity, "xm_inter_full");

        bridge.showRewarded();
        TestSupport.idle();
        assertNotNull(TestSupport.findAd(activity, "xm_reward"));
    }
}
