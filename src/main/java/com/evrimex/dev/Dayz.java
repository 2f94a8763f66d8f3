/*
 * Facade the game calls into: every public method forwards to the OVMController singleton, and
 * most first reject a null context, config or listener (or an empty item id) with a log line and
 * an early return. The shared instance lives in a nested holder class, so it is built when
 * getInstance first runs. appInit takes the Application and gameInit the Activity. The lifecycle,
 * readiness and event-report calls pass straight through with no checks.
 */
package com.evrimex.dev;

import android.app.Activity;
import android.app.Application;

import com.evrimex.base.data.BannerConfig;
import com.evrimex.base.interf.listener.IUnlockRewardListener;
import com.evrimex.base.interf.normal.IExitListener;
import com.evrimex.base.util.common.AppUtil;
import com.evrimex.base.util.common.StringUtil;
import com.evrimex.base.util.common.ZyLog;
import com.evrimex.core.ovm.OVMController;
import com.evrimex.core.ovm.interf.IOVMADListener;

import java.util.Map;

public final class Dayz {

	/**
	 * The holder class is only initialized on this first call, so construction is deferred, and
	 * the JVM's class-initialization rules build exactly one instance even if the first calls are
	 * concurrent.
	 */
	public static Dayz getInstance() {
		return SingleTonHelper.instance;
	}

	/**
	 * 应用初始化
	 *
	 * @param app 应用
	 */
	public void appInit(Application app) {
		// A null application is only logged, and OVMController.applicationInit is then never
		// reached.
		if (AppUtil.checkContextNull(app)) {
			ZyLog.showError("Dayz#appInit application is null.");
			return;
		}
		OVMController.get().applicationInit(app);
	}

	/**
	 * 初始化上下文环境
	 *
	 * @param act 当前界面
	 */
	public void gameInit(Activity act) {
		if (AppUtil.checkContextNull(act)) {
			ZyLog.showError("Dayz#gameInit activity is null.");
			return;
		}
		OVMController.get().gameInit(act);
	}

	/**
	 * 退出游戏
	 *
	 * @param listener 退出监听
	 */
	public void userExit(IExitListener listener) {
		if (listener == null) {
			ZyLog.showError("Dayz#userExit listener is null.");
			return;
		}
		OVMController.get().userExit(listener);
	}

	/**
	 * 保存banner配置
	 *
	 * @param bannerConfig 数据载体
	 */
	public void startBanner(final BannerConfig bannerConfig) {
		// Despite its name, this forwards to saveBannerConfig, not a show call; showBanner is the
		// method that forwards to showBannerWithConfig.
		if (bannerConfig == null) {
			ZyLog.showLog("Dayz#startBanner bannerConfig||strategy is null.");
			return;
		}
		OVMController.get().saveBannerConfig(bannerConfig);
	}

	/**
	 * 展示banner
	 *
	 * @param bannerConfig 数据载体
	 */
	public void showBanner(BannerConfig bannerConfig) {
		if (bannerConfig == null) {
			ZyLog.showLog("Dayz#showBanner bannerConfig||strategy is null.");
			return;
		}

		OVMController.get().showBannerWithConfig(bannerConfig);
	}

	/**
	 * banner隐藏
	 */
	public void hideBanner() {
		OVMController.get().hideBanner();
	}

	/**
	 * 保存刷新广告配置
	 *
	 * @param bannerConfig 数据载体
	 */
	public void saveRefreshAdConfig(final BannerConfig bannerConfig) {
		if (bannerConfig == null) {
			ZyLog.showLog("Dayz#saveRefreshAdConfig bannerConfig is null.");
			return;
		}
		OVMController.get().saveNativeRefreshAdConfig(bannerConfig);
	}

	/**
	 * 播放广告并解锁奖励
	 *
	 * @param gameItemId 游戏物品id--由游戏内自定义
	 * @param listener   解锁监听
	 */
	public void playADAndUnlockReward(String gameItemId,
									  int unlockTotalNum,
									  IUnlockRewardListener listener) {
		// Either failed check returns before forwarding, so the listener gets no callback for an
		// empty id. unlockTotalNum is passed on unchecked, including zero or negative values.
		if (StringUtil.isEmpty(gameItemId)) {
			ZyLog.showError("Dayz#playADAndUnlockReward gameItemId is null.");
			return;
		}

		if (listener == null) {
			ZyLog.showError("Dayz#playADAndUnlockReward listener is null.");
			return;
		}
		OVMController.get().playADAndUnlockReward(gameItemId, unlockTotalNum, listener);
	}

	public void onResume() {
		OVMController.get().onResume();
	}

	public void onPause() {
		OVMController.get().onPause();
	}

	public void onDestroy() {
		OVMController.get().onDestroy();
	}

	/**
	 * Reward readiness maps to isGameRewardADReady and video readiness to isGameVideoADReady;
	 * nothing is evaluated locally.
	 */
	public boolean isReadyAdReward() {
		return OVMController.get().isGameRewardADReady();
	}

	public boolean isReadyAdVideo() {
		return OVMController.get().isGameVideoADReady();
	}

	/**
	 * 展示激励广告
	 *
	 * @param strategy 广告策略
	 * @param iovmadListener 广告监听
	 */
	public void showGameReward(String strategy,
							   final IOVMADListener iovmadListener) {
		// strategy is not validated here; only a null listener stops the call.
		if (iovmadListener == null) {
			ZyLog.showLog("Dayz#showGameReward listener is null.");
			return;
		}
		OVMController.get().showAdReward(strategy, iovmadListener);
	}

	/**
	 * 展示插屏广告
	 *
	 * @param strategy 广告策略
	 * @param iovmadListener 广告监听
	 */
	public void showGameVideo(String strategy,
							  final IOVMADListener iovmadListener) {
		if (iovmadListener == null) {
			ZyLog.showLog("Dayz#showGameVideo listener is null.");
			return;
		}
		OVMController.get().showInterAD(strategy, iovmadListener);
	}

	/**
	 * Forwards to the same showInterAD as showGameVideo, so the two methods behave identically at
	 * this layer.
	 */
	public void showTrackVideo(String strategy,
							   final IOVMADListener iovmadListener) {
		if (iovmadListener == null) {
			ZyLog.showLog("Dayz#showTrackVideo listener is null.");
			return;
		}
		OVMController.get().showInterAD(strategy, iovmadListener);
	}

	/**
	 *
	 * 数据打点
	 *
	 * @param evt 事件名
	 * @param vMaps 事件值
	 */
	public void uMengReport(String evt, Map<String, Object> vMaps) {
		// No null checks here: evt and vMaps go to submitEvent as given.
		OVMController.get().submitEvent(evt, vMaps);
	}

	/**
	 * Holder idiom: instance is created when this nested class is first initialized, which the
	 * first getInstance call triggers.
	 */
	private static final class SingleTonHelper {
		private static final Dayz instance = new Dayz();
	}
}
