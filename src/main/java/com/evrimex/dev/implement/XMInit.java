/*
 * Runs the Mimo channel's three init stages: appInit loads the assets config, activityInit starts
 * the Mimo SDK and forwards its result, and gameInit builds ad instances. gameInit reads the
 * loaded config, so appInit or another SdkConfig init must have run first for the default slots to
 * be added.
 */
package com.evrimex.dev.implement;

import android.app.Activity;
import android.app.Application;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.evrimex.base.data.SdkConfig;
import com.evrimex.base.data.SdkProperties;
import com.evrimex.base.interf.normal.IInitListener;
import com.evrimex.base.proxy.AInit;
import com.evrimex.base.proxy.AProxyCollection;
import com.evrimex.base.util.common.StringUtil;
import com.evrimex.core.ovm.helper.BannerInstanceHelper;
import com.evrimex.core.ovm.helper.InterInstanceHelper;
import com.evrimex.core.ovm.helper.RewardInstanceHelper;
import com.evrimex.dev.ads.XMNativeRefreshAD;

import org.json.JSONObject;

/**
 * 小米渠道初始化
 */
public final class XMInit extends AInit {

	private final ADImplementCollection collection;

	XMInit(ADImplementCollection collection) {
		this.collection = collection;
	}

	@Override
	public void appInit(Application application) {
		SdkConfig.get().init(application);
	}

	@Override
	public void activityInit(Activity activity, IInitListener initListener) {
		MimoSdk.init(activity.getApplicationContext(), new MimoSdk.InitCallback() {
			@Override
			public void success() {
				initListener.onInitSuccess();
			}

			@Override
			public void fail(int code, String msg) {
				initListener.onInitFailed(code, msg);
			}
		});
	}

	/**
	 * 根据服务器方案与配置文件的默认广告位生成广告实例，随后由 OVMManager#initAndLoadAd 初始化并加载
	 */
	@Override
	public void gameInit(Activity activity, IInitListener initListener) {
		// Helper-generated instances are created first, and the config defaults below are added
		// after them.
		InterInstanceHelper.generate(collection);
		BannerInstanceHelper.generate(collection);
		RewardInstanceHelper.generate(collection);

		SdkProperties properties = SdkConfig.get().properties();
		JSONObject args = properties == null ? null : properties.getChannelArgs();
		if (args != null) {
			// optString gives an empty string for a missing key, which notEmpty rejects, so absent
			// pos_ entries add nothing.
			String banner = args.optString("pos_banner");
			String inter = args.optString("pos_inter");
			String reward = args.optString("pos_reward");
			String refresh = args.optString("pos_refresh");
			if (StringUtil.notEmpty(banner)) collection.addBannerNormalInstance(banner);
			if (StringUtil.notEmpty(inter)) collection.addInterNormalInstance(inter);
			if (StringUtil.notEmpty(reward)) collection.addRewardInstance(reward);
			// The refresh slot has no method on the collection's interfaces, so it is registered
			// through the static addAdImpl directly.
			if (StringUtil.notEmpty(refresh)) AProxyCollection.addAdImpl(refresh, new XMNativeRefreshAD(refresh));
		}

		// Success is reported whether or not any instance was added.
		if (initListener != null) {
			initListener.onInitSuccess();
		}
	}
}
