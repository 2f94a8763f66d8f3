/*
 * Abstract base for a feed ad bound to one placement id. It extends ANatiVeRefreshAD rather than
 * ABasicAD and reports events to the listener.
 */
package com.evrimex.core.ovm.proxy;

import com.evrimex.base.proxy.ANatiVeRefreshAD;
import com.evrimex.core.ovm.interf.IOVMADListener;

public abstract class AOvmNativeRefreshAD extends ANatiVeRefreshAD {

	protected String placementId;

	public AOvmNativeRefreshAD(String placementId) {
		this.placementId = placementId;
	}

	/**
	 * 显示信息流广告
	 *
	 * @param iovmadListener 事件监听
	 */
	public abstract void show(IOVMADListener iovmadListener);
}
