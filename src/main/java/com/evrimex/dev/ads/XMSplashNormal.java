/*
 * Full-screen Mimo SplashAd wrapper. loadAndShowSplash stores the listener, creates a SplashAd and
 * loads and shows it into the given container in one call. The SDK listener relays show, dismiss
 * and both kinds of failure to that listener. A render failure carries no code, so it is reported
 * with Constants.ERR_CODE and a fixed message.
 */
package com.evrimex.dev.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.SplashAd;
import com.evrimex.base.data.Constants;
import com.evrimex.core.ovm.interf.IOVMADListener;
import com.evrimex.core.ovm.proxy.AOvmSplash;

public final class XMSplashNormal extends AOvmSplash {

	public XMSplashNormal(String placementId) {
		super(placementId);
	}

	private SplashAd mSplashAd;
	private IOVMADListener callback;

	@Override
	public void loadAndShowSplash(Activity act, FrameLayout container, IOVMADListener adListener) {
		this.callback = adListener;
		// Each call creates a new SplashAd and overwrites the field, so onDestroy releases only
		// the most recent one.
		mSplashAd = new SplashAd();
		mSplashAd.loadAndShow(container, placementId, listener);
	}

	@Override
	public void onDestroy(Activity act) {
		if (mSplashAd != null) {
			mSplashAd.destroy();
		}
	}

	private final SplashAd.SplashAdListener listener = new SplashAd.SplashAdListener() {

		// Load success is not forwarded; the caller first hears from onAdShow or a failure.
		@Override
		public void onAdLoaded() {
			// 广告加载成功回调
		}

		@Override
		public void onAdShow() {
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
			if (callback != null) {
				callback.onAdClose();
			}
		}

		@Override
		public void onAdRenderFailed() {
			if (callback != null) {
				callback.onAdFail(Constants.ERR_CODE, "XMSplashNormal#RenderFailed");
			}
		}

		@Override
		public void onAdLoadFailed(int code, String msg) {
			if (callback != null) {
				callback.onAdFail(code, msg);
			}
		}
	};
}
