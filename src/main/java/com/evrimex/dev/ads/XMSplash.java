/*
 * Splash entry for the Mimo SDK. initSplash starts the SDK and reports success or failure to
 * OVMManager. In landscape, startLoad passes this object to SplashInstanceHelper.generate and
 * prepares SplashDisplayHelper with the activity and container; in portrait it reports a failed
 * load and leaves the splash to the system. startDisplay hands off to SplashStrategy with a
 * listener whose close or failure ends the splash through getSplashAdListener. The add callbacks
 * supply the concrete XMSplashNormal, XMInterAD and XMBannerAD objects.
 */
package com.evrimex.dev.ads;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.evrimex.base.proxy.ACommonSplashAD;
import com.evrimex.base.util.common.AppUtil;
import com.evrimex.base.util.common.ZyLog;
import com.evrimex.core.ovm.OVMManager;
import com.evrimex.core.ovm.helper.SplashDisplayHelper;
import com.evrimex.core.ovm.helper.SplashInstanceHelper;
import com.evrimex.core.ovm.interf.IOVMADListener;
import com.evrimex.core.ovm.interf.ISplashInstance;
import com.evrimex.core.ovm.logic.SplashStrategy;

public class XMSplash extends ACommonSplashAD implements ISplashInstance {

	@Override
	public void initSplash() {
		MimoSdk.init(mActRef.get().getApplicationContext(), new MimoSdk.InitCallback() {
			@Override
			public void success() {
				ZyLog.showLog("XMSplash#MimoSdk init success ");

				// 向OVM发送初始化结果
				OVMManager.get().setAdInitResult(true);

				// The 30-second play-time limit is set only after a successful init; the failure
				// branch leaves it untouched.
				OVMManager.get().setLimitPlayTimeSeconds(30L);
			}

			@Override
			public void fail(int code, String msg) {
				ZyLog.showError( "xiaomi init failed code:" + code +";msg:" + msg);

				// 向OVM发送初始化结果
				OVMManager.get().setAdInitResult(false);
			}
		});
	}

	@Override
	public void startLoad() {
		// 横屏广告
		if (!AppUtil.isVertical(mActRef.get())) {
			// 生成广告类&初始化
			SplashInstanceHelper.generate(this);
			SplashDisplayHelper.get().init(mActRef.get(), container);

			// Landscape reports a successful load as soon as the helpers are set up, before any ad
			// request has completed.
			getSplashAdListener().loadResult(true);
		}
		else {
			ZyLog.showLog("小米竖屏开屏广告，由小米系统自己控制");
			// Portrait reports false, so the caller gets no splash from this class.
			getSplashAdListener().loadResult(false);
		}
	}

	@Override
	public void startDisplay() {
		SplashStrategy.get().start(splashListener);
	}

	@Override
	public void onDestroy() {
		SplashDisplayHelper.get().onDestroy();
	}

	private final IOVMADListener splashListener = new IOVMADListener() {

		@Override
		public void onAdShow() {
			ZyLog.showLog("XMSplash#onAdShow");
		}

		@Override
		public void onAdClose() {
			ZyLog.showLog("XMSplash#onAdClose");
			// Close ends the splash with the fixed reason "close", while failure passes the SDK's
			// error message instead.
			getSplashAdListener().onSplashEnd("close");
		}

		@Override
		public void onAdFail(int code, String errMsg) {
			ZyLog.showError("XMSplash#onAdFail code:" + code + "; msg:" + errMsg);
			getSplashAdListener().onSplashEnd(errMsg);
		}
	};

	@Override
	public void addSplashNormalInstance(String placementId) {
		SplashDisplayHelper.get().addSplashInstance(placementId, new XMSplashNormal(placementId));
	}

	@Override
	public void addSplashNativeInstance(String placementId) {
	}

	@Override
	public void addSplashSecInterInstance(String placementId) {
		SplashDisplayHelper.get().addSplashSecondInterInstance(new XMInterAD(placementId));
	}

	@Override
	public void addSplashBannerInstance(String placementId) {
		SplashDisplayHelper.get().addSplashBannerInstance(new XMBannerAD(placementId));
	}
}
