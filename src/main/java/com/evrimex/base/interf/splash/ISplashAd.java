package com.evrimex.base.interf.splash;

import com.evrimex.base.interf.listener.ISplashAdListener;

/**
 * 对于Splash/Open广告的一些都有操作
 */
public interface ISplashAd {
    /**
     * 处理广告加载逻辑策略
     */
    void loadSplashAdWithLogic();

    /**
     * 具体执行加载动作
     */
    void realLoad();

    /**
     * 是否开屏广告缓存了
     */
    boolean isSplashAdReady();

    /** 显示开屏广告*/
    void showSplashAd(ISplashAdListener listener);
}
