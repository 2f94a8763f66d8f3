package com.evrimex.base.interf.listener;

/**
 * 针对Splash的一些回调
 */
public interface ISplashAdListener {

    /**
     * 开屏结束，请【务必】处理怎么结束Splash界面
     * <p>
     * 比如【success】表示成功展示开屏广告，然后结束Splash界面。
     */
    void onSplashEnd(String msg);

    /**
     * 开屏广告加载结果
     */
    void loadResult(boolean success);


}
