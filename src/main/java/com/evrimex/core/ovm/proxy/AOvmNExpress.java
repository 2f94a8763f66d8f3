/*
 * Abstract base for a native express ad bound to one placement id. Subclasses show it and report
 * its events to the listener.
 */
package com.evrimex.core.ovm.proxy;

import com.evrimex.base.proxy.ABasicAD;
import com.evrimex.core.ovm.interf.IOVMADListener;

public abstract class AOvmNExpress extends ABasicAD {

	protected String placementId;

	public AOvmNExpress(String placementId) {
		this.placementId = placementId;
	}

	/**
	 * 显示原生模板广告
	 *
	 * @param iadListener 事件监听
	 */
	public abstract void showNativeExpressAd(IOVMADListener iadListener);
}
