/*
 * Abstract banner ad on top of ABasicAD: subclasses store a BannerConfig, report readiness, and
 * show the banner, reporting through an IBannerAdListener.
 */
package com.evrimex.base.proxy;

import com.evrimex.base.data.BannerConfig;
import com.evrimex.base.interf.listener.IBannerAdListener;

public abstract class ABannerNT extends ABasicAD {

    @Override
    public abstract void realLoad();

    /**保存广告配置参数*/
    public abstract void saveBannerConfig(BannerConfig config);

    /**是否广告准备完毕了*/
    public abstract boolean isBannerAdReady();

    /**显示原生banner广告*/
    public abstract void showBanner(IBannerAdListener listener);

}
