/*
 * Centered template ad on the Mimo TemplateAd. showNativeTemplateAd records the listener and
 * starts a load. When loading succeeds, display is posted to the UI thread, where one reused
 * FrameLayout is placed in the middle of the activity's content view and the template is shown in
 * it. SDK events map to the listener's onAdShow, onAdClose and onAdFail. A listener must be set
 * and initSelf must have run, or realLoad loads nothing.
 */
package com.evrimex.dev.ads;

import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.TemplateAd;
import com.evrimex.base.util.common.ZyLog;
import com.evrimex.base.util.ui.ViewUtil;
import com.evrimex.core.ovm.interf.IOVMADListener;
import com.evrimex.core.ovm.proxy.AOvmNTemplate;

public final class XMInterNTemplate extends AOvmNTemplate {

	private TemplateAd mTemplateAd;
	private FrameLayout interContainer;
	private IOVMADListener callback;

	public XMInterNTemplate(String placementId) {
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
		// Loading is gated on the listener rather than on a config, so a load before
		// showNativeTemplateAd is a logged no-op.
		if (callback == null) {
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
	public void onDestroy() {
		if (mTemplateAd != null) {
			mTemplateAd.destroy();
		}
	}

	@Override
	public boolean isNativeTemplateAdReady() {
		// Always true; readiness is not tracked because loading starts only when the ad is shown.
		return true;
	}

	@Override
	public void showNativeTemplateAd(IOVMADListener listener) {
		this.callback = listener;
		load();
	}

	private final TemplateAd.TemplateAdLoadListener loadListener = new TemplateAd.TemplateAdLoadListener() {
		// View creation and addView in startDisplay must happen on the main thread, hence the post
		// through the game activity.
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
			ZyLog.showError("XMInterNTemplate#onAdLoadFailed code:" + code + ";msg:" + msg);

			if (callback != null) {
				callback.onAdFail(code, msg);
			}
		}
	};

	private void startDisplay() {
		ZyLog.showLog("XMInterNTemplate#startDisplay");

		// 复用广告容器
		if (interContainer == null) {
			// Created once and reused on later displays, unlike the banner class, which builds a
			// new container each time.
			interContainer = new FrameLayout(wGameActivity.get());
		}

		final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// WRAP_CONTENT with CENTER gravity centers the ad; for example, a 600 px wide ad in a 1080
		// px wide frame gets 240 px on each side.
		layoutParams.gravity = Gravity.CENTER;
		// A reused container may still be attached from the last display. Android rejects adding a
		// view that already has a parent, so it is detached first.
		ViewUtil.removeFromParent(interContainer);
		rootContainer().addView(interContainer, layoutParams);

		// 展示广告并绑定交互监听
		mTemplateAd.show(interContainer, interactionListener);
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
			ZyLog.showError("XMInterNTemplate#onAdRenderFailed code:" + code + ";msg:" + msg);
			if (callback != null) {
				callback.onAdFail(code, msg);
			}
		}
	};

	private FrameLayout rootContainer() {
		// Window.ID_ANDROID_CONTENT is the activity's content frame. findViewById's generic return
		// type lets the result be returned as a FrameLayout directly.
		return wGameActivity.get().findViewById(Window.ID_ANDROID_CONTENT);
	}
}
