package com.evrimex.core.ovm.proxy;

import com.evrimex.base.proxy.ABasicAD;
import com.evrimex.core.ovm.interf.IOVMADListener;

public abstract class AOvmInterAD extends ABasicAD {

	protected String placementId;

	/**
	 * 构造
	 *
	 * @param placementId 广告位id
	 */
	public AOvmInterAD(String placementId) {
		this.placementId = placementId;
	}

	/**
	 * 当前广告条是否已经准备就绪
	 *
	 * @return true-准备就绪
	 */
	public abstract boolean isInterAdReady();

	/**
	 * 显示插屏广告
	 *
	 * @param iadListener 事件监听
	 */
	public abstract void showInterAd(IOVMADListener iadListener);
}
