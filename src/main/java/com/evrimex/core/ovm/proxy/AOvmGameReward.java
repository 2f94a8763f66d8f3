/*
 * Abstract base for a reward ad bound to one placement id. Subclasses report readiness and show
 * the ad, either with an event listener or through fastShowAd without one.
 */
package com.evrimex.core.ovm.proxy;

import com.evrimex.base.proxy.ABasicAD;
import com.evrimex.core.ovm.interf.IOVMADListener;

public abstract class AOvmGameReward extends ABasicAD {

	protected String placementId;

	public AOvmGameReward(String placementId) {
		this.placementId = placementId;
	}

	/**
	 * 当前游戏奖励激励广告是否准备就绪
	 *
	 * @return true-准备就绪
	 */
	public abstract boolean isGameRewardAdReady();

	/**
	 * 游戏奖励激励广告
	 *
	 * @param iovmadListener 事件监听
	 */
	public abstract void showGameRewardAD(IOVMADListener iovmadListener);

	/**
	 * 快捷显示广告
	 */
	public abstract void fastShowAd();
}
