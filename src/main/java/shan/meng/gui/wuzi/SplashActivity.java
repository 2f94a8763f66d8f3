/*
 * Shows the splash ad when a splash implementation is registered, then opens MainActivity. A
 * successful load displays the ad; a failed load, the end of the ad or a missing implementation
 * each lead to the game. Lifecycle calls reach the ad only when it exists.
 */
package shan.meng.gui.wuzi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.evrimex.base.interf.listener.ISplashAdListener;
import com.evrimex.base.proxy.ACommonSplashAD;
import com.evrimex.base.proxy.AProxyCollection;

/**
 * 启动页：展示渠道的开屏广告，结束后进入游戏
 */
public class SplashActivity extends Activity implements ISplashAdListener {
    private ACommonSplashAD _splashAD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        _splashAD = (ACommonSplashAD) AProxyCollection.getFuncImpl(ACommonSplashAD.class);
        // No implementation is registered, so the game opens at once and the field stays null,
        // which turns the lifecycle forwards below into no-ops.
        if (_splashAD == null) {
            startGame();
            return;
        }
        FrameLayout container = findViewById(R.id.splash_container);
        _splashAD.init(this, container, this);
        _splashAD.startLoad();
    }

    @Override
    public void loadResult(boolean success) {
        if (success) {
            _splashAD.startDisplay();
        } else {
            startGame();
        }
    }

    @Override
    public void onSplashEnd(String msg) {
        startGame();
    }

    private void startGame() {
        // After the first call, finish() makes isFinishing true, so any later call returns without
        // opening a second MainActivity.
        if (isFinishing()) {
            return;
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (_splashAD != null) _splashAD.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (_splashAD != null) _splashAD.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (_splashAD != null) _splashAD.onDestroy();
    }
}
