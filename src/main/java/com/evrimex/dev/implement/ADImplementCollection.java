/*
 * Registers the Mimo channel's implementations. The constructor installs the init, user, lock and
 * splash handlers, and the instance methods create one ad object per placement id for each banner,
 * interstitial and reward kind. XMInit receives this collection so its game init can call these
 * methods.
 */
package com.evrimex.dev.implement;

import com.evrimex.base.proxy.ACommonSplashAD;
import com.evrimex.base.proxy.AInit;
import com.evrimex.base.proxy.ALockCity;
import com.evrimex.base.proxy.AProxyCollection;
import com.evrimex.base.proxy.AUser;
import com.evrimex.core.ovm.interf.IBannerInstance;
import com.evrimex.core.ovm.interf.IInterInstance;
import com.evrimex.core.ovm.interf.IRewardInstance;
import com.evrimex.dev.ads.XMBannerAD;
import com.evrimex.dev.ads.XMBannerNTemplate;
import com.evrimex.dev.ads.XMInterAD;
import com.evrimex.dev.ads.XMInterNExpress;
import com.evrimex.dev.ads.XMInterNTemplate;
import com.evrimex.dev.ads.XMLockCity;
import com.evrimex.dev.ads.XMRewardAD;
import com.evrimex.dev.ads.XMSplash;

/**
 * 小米渠道的实现集合，由 AProxyCollection#reflect 反射创建
 */
public final class ADImplementCollection extends AProxyCollection
		implements IBannerInstance, IInterInstance, IRewardInstance {

	public ADImplementCollection() {
		addFuncImpl(AInit.class, new XMInit(this));
		addFuncImpl(AUser.class, new XMUser());
		addFuncImpl(ALockCity.class, new XMLockCity());
		addFuncImpl(ACommonSplashAD.class, new XMSplash());
	}

	@Override
	public void addBannerNormalInstance(String placementId) {
		// Each add call registers the new object under its placement id through addAdImpl.
		addAdImpl(placementId, new XMBannerAD(placementId));
	}

	@Override
	public void addBannerNativeInstance(String placementId) {
		addAdImpl(placementId, new XMBannerNTemplate(placementId));
	}

	@Override
	public void addInterNormalInstance(String placementId) {
		addAdImpl(placementId, new XMInterAD(placementId));
	}

	/**
	 * Full-screen interstitials use the same class as normal ones, so there is no separate code
	 * path for this kind.
	 */
	@Override
	public void addInterFullInstance(String placementId) {
		addAdImpl(placementId, new XMInterAD(placementId));
	}

	@Override
	public void addInterNativeTemplateInstance(String placementId) {
		addAdImpl(placementId, new XMInterNTemplate(placementId));
	}

	/**
	 * Native-express interstitials get an adapter that forwards to a template instance, rather
	 * than a template object directly.
	 */
	@Override
	public void addInterNativeExpressInstance(String placementId) {
		addAdImpl(placementId, new XMInterNExpress(placementId));
	}

	@Override
	public void addRewardInstance(String placementId) {
		addAdImpl(placementId, new XMRewardAD(placementId));
	}
}
