/*
 * Base for rotating native ads that keeps the BannerConfig passed to saveNativeBannerConfig and
 * turns a config into FrameLayout params sized and placed from it.
 */
package com.evrimex.base.proxy;

import android.view.Gravity;
import android.widget.FrameLayout;

import com.evrimex.base.data.BannerConfig;

/**
 * 原生轮播广告
 */
public abstract class ANatiVeRefreshAD extends ABasicAD{
    protected BannerConfig mLpConfig;

    public void saveNativeBannerConfig(BannerConfig config) {
        this.mLpConfig = config;
    }

    /**
     * 构建轮播图的坐标
     *
     * @param lpConfig BannerConfig
     * @return FrameLayout.LayoutParams
     */
    public FrameLayout.LayoutParams buildBannerLayoutParams(BannerConfig lpConfig) {
        /*根据软件需要自行适配大小*/
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(lpConfig.getWidth(), lpConfig.getHeight());
        switch (lpConfig.getPosition()) {
            case TOP:
                params.gravity = Gravity.TOP;
                break;
            case CENTER:
                params.gravity = Gravity.CENTER_VERTICAL;
                break;
            case BOTTOM:
                params.gravity = Gravity.BOTTOM;
                break;
            default:
                break;
        }
        // Gravity.CENTER's vertical bits are already contained in TOP and BOTTOM, so only
        // horizontal centring is added; for example, BOTTOM with margins 20 and 20 lays out
        // bottom-centre.
        if (lpConfig.getMarginLeft() == lpConfig.getMarginRight()) {
            params.gravity |= Gravity.CENTER;
        }
        // Margins apply on top of gravity, so equal side margins keep the centred banner
        // symmetric.
        params.setMargins(lpConfig.getMarginLeft(), lpConfig.getMarginTop(), lpConfig.getMarginRight(), lpConfig.getMarginBottom());

        return params;
    }

}
