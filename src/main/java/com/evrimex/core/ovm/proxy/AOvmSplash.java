/*
 * Abstract base for a splash ad bound to one placement id. Subclasses load and show it in a
 * container and clean up in onDestroy.
 */
package com.evrimex.core.ovm.proxy;

import android.app.Activity;
import android.widget.FrameLayout;

import com.evrimex.core.ovm.interf.IOVMADListener;

public abstract class AOvmSplash {

	protected String placementId;

	public AOvmSplash(String placementId) {
		this.placementId = placementId;
	}

	public abstract void loadAndShowSplash(Activity act,
										   FrameLayout container,
										   IOVMADListener iovmadListener);

	public abstract void onDestroy(Activity act);

	public void onWindowFocusChanged(boolean hasFocus) {}
}
