package com.evrimex.core.ovm.interf;

public interface ISplashInstance {

    /**
     * 开屏普通
     *
     * @param planName 广告策略名
     */
    void addSplashNormalInstance(String planName);

    /**
     * 开屏 banner
     *
     * @param planName 广告策略名
     */
    void addSplashBannerInstance(String planName);

    /**
     * 自渲染开屏
     *
     * @param planName 广告策略名
     */
    void addSplashNativeInstance(String planName);

    /**
     * 插屏开屏
     *
     * @param planName 广告策略名
     */
    void addSplashSecInterInstance(String planName);
}
