/*
 * Supplies one default placement id for each ad kind: splash, banner, interstitial and rewarded
 * video.
 */
package com.evrimex.core.ovm.interf;

public interface IOVMConfig {

    /**
     * 默认开屏广告位
     */
    String getDefaultSplashId();

    /**
     * 默认 banner 广告位
     */
    String getDefaultBannerId();

    /**
     * 默认插屏广告位
     */
    String getDefaultInterId();

    /**
     * 默认激励视频广告位
     */
    String getDefaultRewardId();
}
