/*
 * Banner ad built on the Mimo TemplateAd. showBanner stores the config and listener, then loads
 * the placement. When loading succeeds, rendering is posted to the UI thread, where a fresh
 * FrameLayout is added to the config's container and the template is shown into it. The two SDK
 * listeners turn load, show, dismiss and render events into the IOVMADListener calls onAdShow,
 * onAdClose and onAdFail. initSelf must run before any load, because realLoad skips when
 * mTemplateAd is null.
 */
package com.evrimex.dev.ads;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.TemplateAd;
import com.evrimex.base.data.BannerConfig;
import com.evrimex.base.util.common.ZyLog;
import com.evrimex.base.util.ui.ViewUtil;
import com.evrimex.core.ovm.interf.IOVMADListener;
import com.evrimex.core.ovm.proxy.AOvmBanner;

public final class XMBannerNTemplate extends AOvmBanner {

	private TemplateAd mTemplateAd;
	private FrameLayout bannerContainer;
	private BannerConfig mBannerConfig;
	private IOVMADListener callback;

	@Override
	public void initSelf() {
		mTemplateAd = new TemplateAd();
	}

	@Override
	public void load() {
		realLoad();
	}

	@Override
	public void realLoad() {
		// A load before showBanner has stored a config is a logged no-op, so startDisplay only
		// runs after mBannerConfig has been set.
		if (mBannerConfig == null) {
			ZyLog.showLog("not load template ad");
			return;
		}

		if (mTemplateAd == null) {
			ZyLog.showLog("not load template ad");
			return;
		}

		// 开始广告加载
		mTemplateAd.load(placementId, loadListener);
	}

	@Override
	public void hideBanner() {
		// Hiding delegates to onDestroy, so it releases the SDK object instead of detaching
		// bannerContainer from its parent.
		onDestroy();
	}

	@Override
	public void onDestroy() {
		if (mTemplateAd != null) {
			mTemplateAd.destroy();
		}
	}

	public XMBannerNTemplate(String placementId) {
		super(placementId);
	}

	@Override
	public boolean isBannerAdReady() {
		// Always true, since loading happens lazily inside showBanner rather than ahead of time.
		return true;
	}

	@Override
	public void showBanner(BannerConfig bannerConfig, IOVMADListener listener) {
		this.mBannerConfig = bannerConfig;
		this.callback = listener;
		load();
	}

	private final TemplateAd.TemplateAdLoadListener loadListener = new TemplateAd.TemplateAdLoadListener() {
		// startDisplay creates and attaches views, so it is posted to the main thread through the
		// activity held by wGameActivity.
		@Override
		public void onAdLoaded() {
			// 切到UI线程渲染
			wGameActivity.get().runOnUiThread(()->{
				//开始渲染广告
				startDisplay();
			});
		}

		@Override
		public void onAdLoadFailed(int code, String msg) {
			// 广告加载失败
			ZyLog.showError("XMBannerNTemplate#onAdLoadFailed code:" + code + ";msg:" + msg);

			// Load failures reach the caller as onAdFail with the SDK's own code and message; with
			// no callback, only the log remains.
			if (callback != null) {
				callback.onAdFail(code, msg);
			}
		}
	};

	private void startDisplay() {
		// 如果先前使用此广告位 则需要移除掉
		if (bannerContainer != null) {
			// The container from a previous display is detached first, so repeated shows do not
			// stack banners in the host container.
			ViewUtil.removeFromParent(bannerContainer);
			bannerContainer = null;
		}

		bannerContainer = new FrameLayout(wGameActivity.get());

		// Forces full width and content height by writing into the caller's config object before
		// its layout params are built.
		mBannerConfig.setBannerSize(ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.WRAP_CONTENT);
		final FrameLayout.LayoutParams params = buildBannerLayoutParams(mBannerConfig);

		// 加入容器中
		mBannerConfig.getContainer().addView(bannerContainer, params);

		// 展示广告并绑定交互监听
		mTemplateAd.show(bannerContainer, interactionListener);
	}

	private final TemplateAd.TemplateAdInteractionListener interactionListener = new TemplateAd.TemplateAdInteractionListener() {
		@Override
		public void onAdShow() {
			// 广告展现
			if (callback != null) {
				callback.onAdShow();
			}
		}

		// Clicks are not forwarded to the callback.
		@Override
		public void onAdClick() {

		}

		@Override
		public void onAdDismissed() {
			// 广告关闭
			if (callback != null) {
				callback.onAdClose();
			}
		}

		@Override
		public void onAdRenderFailed(int code, String msg) {
			// 广告展示失败
			ZyLog.showError("XMBannerNTemplate#onAdRenderFailed code:" + code + ";msg:" + msg);
			if (callback != null) {
				callback.onAdFail(code, msg);
			}
		}
	};
}
