/*
 * Loads and shows Mimo interstitial ads for one placement; the channel collection uses this class
 * for both normal and full-screen slots. A load result only sets isReady, showInterAd uses it up,
 * and closing the ad starts the next load. Failed loads retry through smartLoadAd.
 */
package com.evrimex.dev.ads;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.evrimex.base.data.Constants;
import com.evrimex.base.util.common.ZyLog;
import com.evrimex.core.ovm.interf.IOVMADListener;
import com.evrimex.core.ovm.proxy.AOvmInterAD;

/**
 * 小米插屏（普通插屏与全屏插屏由广告位决定）
 */
public final class XMInterAD extends AOvmInterAD {

	private InterstitialAd mInterAd;
	private IOVMADListener callback;

	public XMInterAD(String placementId) {
		super(placementId);
	}

	@Override
	public void initSelf() {
		mInterAd = new InterstitialAd();
	}

	@Override
	public void load() {
		realLoad();
	}

	@Override
	public void realLoad() {
		if (mInterAd == null) {
			ZyLog.showLog("not load inter ad");
			return;
		}

		// 开始广告加载
		mInterAd.loadAd(placementId, loadListener);
	}

	@Override
	public void onDestroy() {
		if (mInterAd != null) {
			mInterAd.destroy();
		}
	}

	@Override
	public boolean isInterAdReady() {
		return isReady;
	}

	@Override
	public void showInterAd(IOVMADListener listener) {
		// When the ad is not ready, the caller fails at once with Constants.ERR_CODE and a load
		// starts, so a later call may succeed.
		if (!isReady) {
			listener.onAdFail(Constants.ERR_CODE, "XMInterAD#not ready " + placementId);
			load();
			return;
		}
		this.callback = listener;
		// Clearing the flag before show means a second call while the ad is up fails instead of
		// showing the same ad twice.
		isReady = false;
		mInterAd.show(wGameActivity.get(), interactionListener);
	}

	private final InterstitialAd.InterstitialAdLoadListener loadListener = new InterstitialAd.InterstitialAdLoadListener() {
		@Override
		public void onAdLoadSuccess() {
			isReady = true;
		}

		@Override
		public void onAdLoadFailed(int code, String msg) {
			// 广告加载失败，延迟重试
			ZyLog.showError("XMInterAD#onAdLoadFailed code:" + code + ";msg:" + msg);
			isReady = false;
			smartLoadAd(30);
		}
	};

	private final InterstitialAd.InterstitialAdInteractionListener interactionListener = new InterstitialAd.InterstitialAdInteractionListener() {
		@Override
		public void onAdShow() {
			if (callback != null) {
				callback.onAdShow();
			}
		}

		@Override
		public void onAdClosed() {
			if (callback != null) {
				callback.onAdClose();
			}
			// 展示后重新加载
			load();
		}
	};
}
