/*
 * Loads and shows Mimo rewarded videos for one placement. showGameRewardAD needs a loaded ad,
 * resets the reward flag and shows it. The interaction listener records whether onReward fired
 * and, on dismissal, reports a close or a skip failure and starts the next load. fastShowAd uses
 * the same path with a listener that only logs.
 */
package com.evrimex.dev.ads;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.evrimex.base.data.Constants;
import com.evrimex.base.util.common.ZyLog;
import com.evrimex.core.ovm.interf.IOVMADListener;
import com.evrimex.core.ovm.proxy.AOvmGameReward;

/**
 * 小米激励视频
 */
public final class XMRewardAD extends AOvmGameReward {

	private RewardVideoAd mRewardAd;
	private IOVMADListener callback;
	/**
	 * True only after onReward for the current showing; reset on each show.
	 */
	private boolean rewarded;

	public XMRewardAD(String placementId) {
		super(placementId);
	}

	@Override
	public void initSelf() {
		mRewardAd = new RewardVideoAd();
	}

	@Override
	public void load() {
		realLoad();
	}

	@Override
	public void realLoad() {
		if (mRewardAd == null) {
			ZyLog.showLog("not load reward ad");
			return;
		}

		// 开始广告加载
		mRewardAd.loadAd(placementId, loadListener);
	}

	@Override
	public void onDestroy() {
		if (mRewardAd != null) {
			mRewardAd.destroy();
		}
	}

	@Override
	public boolean isGameRewardAdReady() {
		return isReady;
	}

	@Override
	public void showGameRewardAD(IOVMADListener listener) {
		if (!isReady) {
			// When the ad is not ready, the caller fails at once with Constants.ERR_CODE and a
			// load starts for a later attempt.
			listener.onAdFail(Constants.ERR_CODE, "XMRewardAD#not ready " + placementId);
			load();
			return;
		}
		this.callback = listener;
		rewarded = false;
		isReady = false;
		mRewardAd.showAd(wGameActivity.get(), interactionListener);
	}

	@Override
	public void fastShowAd() {
		// Unlike showGameRewardAD, this does nothing and starts no load when the ad is not ready.
		if (isReady) {
			showGameRewardAD(fastCallback);
		}
	}

	private final IOVMADListener fastCallback = new IOVMADListener() {
		@Override
		public void onAdShow() {
			ZyLog.showLog("XMRewardAD#fastShowAd show");
		}

		@Override
		public void onAdClose() {
			ZyLog.showLog("XMRewardAD#fastShowAd close");
		}

		@Override
		public void onAdFail(int code, String msg) {
			ZyLog.showError("XMRewardAD#fastShowAd code:" + code + ";msg:" + msg);
		}
	};

	private final RewardVideoAd.RewardVideoLoadListener loadListener = new RewardVideoAd.RewardVideoLoadListener() {
		@Override
		public void onAdLoadSuccess() {
			isReady = true;
		}

		@Override
		public void onAdLoadFailed(int code, String msg) {
			// 广告加载失败，延迟重试
			ZyLog.showError("XMRewardAD#onAdLoadFailed code:" + code + ";msg:" + msg);
			isReady = false;
			smartLoadAd(30);
		}
	};

	private final RewardVideoAd.RewardVideoInteractionListener interactionListener = new RewardVideoAd.RewardVideoInteractionListener() {
		@Override
		public void onAdPresent() {
			callback.onAdShow();
		}

		@Override
		public void onReward() {
			rewarded = true;
		}

		// onAdClose therefore signals an earned reward, while a skip arrives through onAdFail with
		// IOVMADListener.SKIP. Either way the next load starts here.
		@Override
		public void onAdDismissed() {
			// 未获得奖励就关闭视为跳过
			if (rewarded) {
				callback.onAdClose();
			} else {
				callback.onAdFail(IOVMADListener.SKIP, "XMRewardAD#closed before reward");
			}
			// 展示后重新加载
			load();
		}
	};
}
