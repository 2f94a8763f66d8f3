/*
 * Abstract base for banner ads bound to one placement id. Subclasses report readiness and show the
 * banner. buildBannerLayoutParams turns a BannerConfig into FrameLayout params for placing it.
 */
package com.evrimex.core.ovm.proxy;

import android.view.Gravity;
import android.widget.FrameLayout;

import com.evrimex.base.data.BannerConfig;
import com.evrimex.base.proxy.ABasicAD;
import com.evrimex.core.ovm.interf.IOVMADListener;

public abstract class AOvmBanner extends ABasicAD {

	protected String placementId;

	public AOvmBanner(String placementId) {
		this.placementId = placementId;
	}

	/**
	 * 是否有可用banner条
	 *
	 * @return true-有可用banner条
	 */
	public abstract boolean isBannerAdReady();

	/**
	 * 展示banner条
	 *
	 * @param bannerConfig 广告配置
	 * @param listener     事件监听
	 */
	public abstract void showBanner(BannerConfig bannerConfig, IOVMADListener listener);

	/**
	 * 销毁当前banner条
	 */
	public void hideBanner() {}

	/**
	 * 设置banner布局
	 *
	 * @param bannerConfig 广告配置
	 * @return 实际布局
	 */
	public FrameLayout.LayoutParams buildBannerLayoutParams(BannerConfig bannerConfig) {
		// The size comes straight from the config, and the switch sets the vertical gravity.
		// Gravity.CENTER is OR-ed in only when the left and right margins match. For example,
		// margins of 20 and 20 centre the banner horizontally, while 0 and 40 leave only the
		// vertical gravity.
		final FrameLayout.LayoutParams params =
				new FrameLayout.LayoutParams(bannerConfig.getWidth(), bannerConfig.getHeight());

		// y方向
		switch (bannerConfig.getPosition()) {
			case TOP:
				params.gravity = Gravity.TOP;
				break;
			case CENTER:
				params.gravity = Gravity.CENTER_VERTICAL;
				break;
			case BOTTOM:
				params.gravity = Gravity.BOTTOM;
				break;
		}

		// x方向
		if (bannerConfig.getMarginLeft() == bannerConfig.getMarginRight()) {
			// 居中
			params.gravity |= Gravity.CENTER;
		}

		// 根据需求调整布局位置
		params.setMargins(bannerConfig.getMarginLeft(),
						  bannerConfig.getMarginTop(),
						  bannerConfig.getMarginRight(),
						  bannerConfig.getMarginBottom());
		return params;
	}
}
