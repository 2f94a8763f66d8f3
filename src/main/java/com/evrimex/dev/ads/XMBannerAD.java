/*
 * Shows Mimo banner ads inside a new FrameLayout added to the container from a BannerConfig.
 * showBanner stores the config and listener, then either displays a loaded ad at once or loads
 * first. The load listener displays if a show is still pending, and each display starts a preload
 * for the next call. Failed loads notify a waiting caller and retry later through smartLoadAd.
 */
package com.evrimex.dev.ads;

import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.evrimex.base.data.BannerConfig;
import com.evrimex.base.util.common.ZyLog;
import com.evrimex.base.util.ui.ViewUtil;
import com.evrimex.core.ovm.interf.IOVMADListener;
import com.evrimex.core.ovm.proxy.AOvmBanner;

/**
 * 小米横幅广告
 */
public final class XMBannerAD extends AOvmBanner {

	private BannerAd mBannerAd;
	private FrameLayout bannerContainer;
	private BannerConfig mBannerConfig;
	private IOVMADListener callback;
	/**
	 * Set by showBanner and cleared by a display or a failed load. A load that finishes later
	 * therefore shows the ad only if someone asked for it.
	 */
	private boolean pendingShow;

	public XMBannerAD(String placementId) {
		super(placementId);
	}

	@Override
	public void initSelf() {
		mBannerAd = new BannerAd();
	}

	@Override
	public void load() {
		realLoad();
	}

	@Override
	public void realLoad() {
		if (mBannerAd == null) {
			ZyLog.showLog("not load banner ad");
			return;
		}

		// 开始广告加载
		mBannerAd.loadAd(placementId, loadListener);
	}

	@Override
	public void hideBanner() {
		ViewUtil.removeFromParent(bannerContainer);
		bannerContainer = null;
	}

	@Override
	public void onDestroy() {
		hideBanner();
		if (mBannerAd != null) {
			mBannerAd.destroy();
		}
	}

	@Override
	public boolean isBannerAdReady() {
		return isReady;
	}

	@Override
	public void showBanner(BannerConfig bannerConfig, IOVMADListener listener) {
		this.mBannerConfig = bannerConfig;
		this.callback = listener;
		pendingShow = true;
		if (isReady) {
			startDisplay();
		} else {
			load();
		}
	}

	private final BannerAd.BannerLoadListener loadListener = new BannerAd.BannerLoadListener() {
		@Override
		public void onAdLoaded() {
			isReady = true;
			// 已有展示请求时直接展示
			if (pendingShow) {
				startDisplay();
			}
		}

		@Override
		public void onAdLoadFailed(int code, String msg) {
			// 广告加载失败
			ZyLog.showError("XMBannerAD#onAdLoadFailed code:" + code + ";msg:" + msg);
			isReady = false;
			// Clearing pendingShow stops a later successful retry from showing a banner nobody is
			// waiting for. callback is always set while pendingShow is true.
			if (pendingShow) {
				pendingShow = false;
				callback.onAdFail(code, msg);
			}
			smartLoadAd(30);
		}
	};

	private void startDisplay() {
		// isReady drops to false before showing because the loaded ad is used up; onAdShow then
		// starts the next load.
		isReady = false;
		pendingShow = false;
		// 如果先前使用此广告位 则需要移除掉
		hideBanner();

		bannerContainer = new FrameLayout(wGameActivity.get());
		mBannerConfig.getContainer().addView(bannerContainer, buildBannerLayoutParams(mBannerConfig));

		// 展示广告并绑定交互监听
		mBannerAd.showAd(bannerContainer, interactionListener);
	}

	private final BannerAd.BannerInteractionListener interactionListener = new BannerAd.BannerInteractionListener() {
		@Override
		public void onAdShow() {
			// 广告展现
			if (callback != null) {
				callback.onAdShow();
			}
			// 为下次展示预加载
			load();
		}

		@Override
		public void onAdDismissed() {
			// 广告关闭
			hideBanner();
			if (callback != null) {
				callback.onAdClose();
			}
		}
	};
}
