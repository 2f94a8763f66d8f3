package com.evrimex.base.interf.listener;

/**
 * 广告监听
 */
public interface IBannerAdListener {

    /**广告拉取失败*/
    void onBannerFail(int code, String msg);

    /**广告显示*/
    void onBannerShow();

    /**广告关闭*/
    void onBannerClose();
}
