/*
 * Hosts the web game screen: it starts Dayz and a banner, then sets up the WebView component, and
 * it forwards resume, pause and destroy to Dayz.
 */
package shan.meng.gui.wuzi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.evrimex.base.data.BannerConfig;
import com.evrimex.dev.Dayz;

import shan.meng.gui.wuzi.webview.WebviewComponent;

/**
 * 游戏页：WebView 运行网页游戏
 */
public class MainActivity extends Activity {
    private final WebviewComponent _webviewComponent = new WebviewComponent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The content view is set first, so the web_frame lookup for the banner container finds
        // the inflated view.
        Dayz.getInstance().gameInit(this);
        //暗投banner使用的容器
        Dayz.getInstance().startBanner(new BannerConfig(this, (FrameLayout) findViewById(R.id.web_frame)));
        _webviewComponent.init();
        _webviewComponent.initView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Dayz.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Dayz.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        // The WebView component is torn down before Dayz, and both before the framework's own
        // destroy runs.
        _webviewComponent.onDestroy();
        Dayz.getInstance().onDestroy();
        super.onDestroy();
    }
}
