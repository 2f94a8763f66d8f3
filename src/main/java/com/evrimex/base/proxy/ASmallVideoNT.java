/*
 * Abstract small-video ad on ABasicAD: subclasses store a BannerConfig, report readiness, and play
 * the video via showBanner.
 */
package com.evrimex.base.proxy;

import com.evrimex.base.data.BannerConfig;

/**
 * 小视频的抽象类
 */
public abstract class ASmallVideoNT extends ABasicAD{

    @Override
    public abstract void realLoad();

    /**保存广告配置参数*/
    public abstract void saveVideoNTConfig(BannerConfig config);

    /**是否广告准备完毕了*/
    public abstract boolean isAdReady();

    /**显示视频*/
    public abstract void showBanner();
}
