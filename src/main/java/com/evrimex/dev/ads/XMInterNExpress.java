/*
 * Maps the native-express interstitial slot onto an XMInterNTemplate for the same placement. Init
 * and destroy are forwarded, showing calls the template's showNativeTemplateAd, and this class's
 * own load hooks do nothing.
 */
package com.evrimex.dev.ads;

import android.app.Activity;

import com.evrimex.core.ovm.interf.IOVMADListener;
import com.evrimex.core.ovm.proxy.AOvmNExpress;

/**
 * 小米原生插屏，由模板广告渲染
 */
public final class XMInterNExpress extends AOvmNExpress {

	private final XMInterNTemplate template;

	public XMInterNExpress(String placementId) {
		super(placementId);
		template = new XMInterNTemplate(placementId);
	}

	@Override
	public void init(Activity activity) {
		super.init(activity);
		template.init(activity);
	}

	@Override
	public void initSelf() {
	}

	@Override
	public void load() {
	}

	@Override
	public void realLoad() {
	}

	@Override
	public void onDestroy() {
		template.onDestroy();
	}

	@Override
	public void showNativeExpressAd(IOVMADListener listener) {
		template.showNativeTemplateAd(listener);
	}
}
