/*
 * Abstract base for a native template ad bound to one placement id. Subclasses report readiness
 * and show the ad, sending its events to the listener.
 */
package com.evrimex.core.ovm.proxy;

import com.evrimex.base.proxy.ABasicAD;
import com.evrimex.core.ovm.interf.IOVMADListener;

public abstract class AOvmNTemplate extends ABasicAD {

	protected String placementId;

	public AOvmNTemplate(String placementId) {
		this.placementId = placementId;
	}

	/**
	 * 是否有可用模板广告
	 *
	 * @return true-有可用模板广告
	 */
	public abstract boolean isNativeTemplateAdReady();

	/**
	 * 展示模板广告
	 *
	 * @param listener 事件监听
	 */
	public abstract void showNativeTemplateAd(IOVMADListener listener);
}
