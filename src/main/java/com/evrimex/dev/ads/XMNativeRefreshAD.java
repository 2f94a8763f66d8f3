/*
 * Shows Mimo template ads at the position given by the inherited mLpConfig, replacing the previous
 * ad view on every successful load. show checks the config, stores the listener and loads. A
 * loaded ad goes into a new FrameLayout and is shown, while load and render failures go to the
 * listener with no retry here.
 */
package com.evrimex.dev.ads;

import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.TemplateAd;
import com.evrimex.base.data.Constants;
import com.evrimex.base.util.common.ZyLog;
import com.evrimex.base.util.ui.ViewUtil;
import com.evrimex.core.ovm.interf.IOVMADListener;
import com.evrimex.core.ovm.proxy.AOvmNativeRefreshAD;

/**
 * 小米自刷新原生广告，按保存的BannerConfig摆放
 */
public final class XMNativeRefreshAD extends AOvmNativeRefreshAD {

	private TemplateAd mTemplateAd;
	private FrameLayout adContainer;
	private IOVMADListener callback;

	public XMNativeRefreshAD(String placementId) {
		super(placementId);
	}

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
		// Loading is refused until show has stored a listener, which is why the listeners below
		// can call callback without a null check.
		if (callback == null || mTemplateAd == null) {
			ZyLog.showLog("not load native refresh ad");
			return;
		}

		// 开始广告加载
		mTemplateAd.load(placementId, loadListener);
	}

	@Override
	public void onDestroy() {
		ViewUtil.removeFromParent(adContainer);
		if (mTemplateAd != null) {
			mTemplateAd.destroy();
		}
	}

	@Override
	public void show(IOVMADListener listener) {
		// Without a layout config there is nowhere to place the ad, so the caller fails at once
		// and nothing loads.
		if (mLpConfig == null) {
			listener.onAdFail(Constants.ERR_CODE, "XMNativeRefreshAD#config is null");
			return;
		}
		this.callback = listener;
		load();
	}

	private final TemplateAd.TemplateAdLoadListener loadListener = new TemplateAd.TemplateAdLoadListener() {
		@Override
		public void onAdLoaded() {
			startDisplay();
		}

		@Override
		public void onAdLoadFailed(int code, String msg) {
			ZyLog.showError("XMNativeRefreshAD#onAdLoadFailed code:" + code + ";msg:" + msg);
			callback.onAdFail(code, msg);
		}
	};

	private void startDisplay() {
		// 刷新：移除上一次的广告
		ViewUtil.removeFromParent(adContainer);
		// A new container is built for each load, so the layout params from mLpConfig are applied
		// again on every refresh and only one ad view stays in the parent.
		adContainer = new FrameLayout(wGameActivity.get());
		mLpConfig.getContainer().addView(adContainer, buildBannerLayoutParams(mLpConfig));

		// 展示广告并绑定交互监听
		mTemplateAd.show(adContainer, interactionListener);
	}

	private final TemplateAd.TemplateAdInteractionListener interactionListener = new TemplateAd.TemplateAdInteractionListener() {
		@Override
		public void onAdShow() {
			callback.onAdShow();
		}

		@Override
		public void onAdClick() {

		}

		@Override
		public void onAdDismissed() {
			ViewUtil.removeFromParent(adContainer);
			callback.onAdClose();
		}

		@Override
		public void onAdRenderFailed(int code, String msg) {
			ZyLog.showError("XMNativeRefreshAD#onAdRenderFailed code:" + code + ";msg:" + msg);
			callback.onAdFail(code, msg);
		}
	};
}
