/*
 * Acts as the single entry point the game calls for SDK startup, login, exit, analytics events and
 * ads, and passes most of the work to OVMManager and the strategy and logic singletons. Setup runs
 * in stages: applicationInit in the main process, activityInit, then gameInit once the game
 * activity is ready. gameInit stores that activity in a weak reference, which later calls such as
 * login, userExit, submitEvent, onResume, onPause and onDestroy read. Banners run on a main-thread
 * Handler: gameInit posts message 1 for 30 seconds later, and each banner close posts it again.
 * onDestroy shuts down the manager, the hot-launch receiver and the network logic.
 */
package com.evrimex.core.ovm;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evrimex.base.data.BannerConfig;
import com.evrimex.base.data.Constants;
import com.evrimex.base.data.UMengSDK;
import com.evrimex.base.interf.listener.IUnlockRewardListener;
import com.evrimex.base.interf.normal.IExitListener;
import com.evrimex.base.interf.normal.IInitListener;
import com.evrimex.base.interf.normal.ILoginListener;
import com.evrimex.base.util.common.AppUtil;
import com.evrimex.base.util.common.ZyLog;
import com.evrimex.base.util.data.CityUtil;
import com.evrimex.core.ovm.interf.IOVMADListener;
import com.evrimex.core.ovm.logic.BannerStrategy;
import com.evrimex.core.ovm.logic.ForceInterAdLogic;
import com.evrimex.core.ovm.logic.ForceRewardAdLogic;
import com.evrimex.core.ovm.logic.HotLaunchLogic;
import com.evrimex.core.ovm.logic.InterAdStrategy;
import com.evrimex.core.ovm.logic.NativeRefreshAdLogic;
import com.evrimex.core.ovm.logic.NetLogic;
import com.evrimex.core.ovm.logic.RewardAdStrategy;
import com.evrimex.core.ovm.logic.UnlockRewardLogic;
import com.evrimex.core.ovm.model.ServerAdConfig;

import java.lang.ref.WeakReference;
import java.util.Map;

public final class OVMController {

    /**
     * Holder idiom: the JVM initializes this class, and so the single instance, on the first call
     * to get(), and class initialization is thread-safe.
     */
    private static final class SingleTon {
        private static final OVMController controller = new OVMController();
    }

    /**
     * Receiver for the foreground and background broadcasts; null means none is registered, and
     * gameInit checks this to register again after onDestroy.
     */
    private HotLaunchLogic hotLaunchLogic;
    /**
     * Weak so the singleton does not keep a finished activity alive; methods that call get() on it
     * expect gameInit to have stored an activity first.
     */
    private WeakReference<Activity> mActivity;

    /**
     * Tied to the main looper, so showBanner runs on the UI thread; only message 1 is handled, and
     * it is posted by startBannerLogic and by bannerCallback.onAdClose.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                showBanner();
            }
        }
    };

    public static OVMController get() {
        return SingleTon.controller;
    }

    public void applicationInit(Application application) {
        String currentProcessName = AppUtil.getCurrentProcessName(application.getApplicationContext());
        // The Application starts in every process of the app; comparing the process name with the
        // package name limits this setup to the main process.
        if (currentProcessName.equals(application.getPackageName())) { //仅在主进程中初始化
            //SDK初始化
            OVMManager.get().initApplication(application);
            //服务器配置请求
            ServerAdConfig.request(application.getApplicationContext());
            //获取定位城市
            CityUtil.getInstance().getPlayerCity();
            //热启动注册
            registerHotLaunch(application);
        }
    }

    public void activityInit(Activity activity, IInitListener listener) {
        if (OVMManager.get().getInitProxy() != null) {
            OVMManager.get().getInitProxy().activityInit(activity, listener);
        }
    }

    /**
     * 游戏启动完成后调用
     */
    public void gameInit(Activity activity) {
        // The reference is replaced only when a different activity arrives, so repeated calls with
        // the same activity keep the existing wrapper.
        if (mActivity == null || mActivity.get() != activity) {
            mActivity = new WeakReference<>(activity);
        }
        //热启动注册（上一个游戏Activity销毁时已注销）
        if (hotLaunchLogic == null) {
            // Registers only when no receiver is held, for example when applicationInit skipped
            // registering or onDestroy removed it.
            registerHotLaunch(activity.getApplication());
        }
        if (OVMManager.get().getInitProxy() != null) {
            //游戏Activity初始化
            OVMManager.get().getInitProxy().gameActivityInit(activity, null);
        }
        //广告SDK初始化，并根据配置加载广告
        OVMManager.get().initAndLoadAd(mActivity.get());
        //开始暗投广告
        startBannerLogic();
        //广告相关赋值
        UnlockRewardLogic.getInstance().init(activity);
        ForceInterAdLogic.getInstance().init();
        ForceRewardAdLogic.getInstance().init();
        //网络连接
        NetLogic.get().init(activity);
        //登录
        login();
    }

    /**
     * 注册热启动
     */
    private void registerHotLaunch(Application application) {
        if (hotLaunchLogic == null) {
            hotLaunchLogic = new HotLaunchLogic();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.evrimex.core.foreground");
        intentFilter.addAction("com.evrimex.core.background");
        // The overload that takes RECEIVER_NOT_EXPORTED exists from API 33 and limits delivery to
        // broadcasts from this app; older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            application.getApplicationContext().registerReceiver(
                    hotLaunchLogic, intentFilter, Context.RECEIVER_NOT_EXPORTED
            );
        } else {
            application.getApplicationContext().registerReceiver(
                    hotLaunchLogic, intentFilter
            );
        }
    }

    /**
     * 取消热启动监听
     */
    private void unregisterHotLaunch() {
        // Does nothing if no receiver is held or no activity was stored; clearing the field lets
        // the next gameInit register a fresh receiver.
        if (hotLaunchLogic != null && mActivity != null) {
            //接收器注册在Application上下文上，需在同一上下文上注销
            mActivity.get().getApplicationContext().unregisterReceiver(hotLaunchLogic);
            hotLaunchLogic = null;
        }
    }

    /**
     * 登录
     */
    private void login() {
        // A failed login is only logged, and success needs nothing here, so the game is never
        // blocked on the result.
        if (OVMManager.get().getUserProxy() != null) {
            OVMManager.get().getUserProxy().login(mActivity.get(), new ILoginListener() {
                @Override
                public void onLoginSuccess() {
                }

                @Override
                public void onLoginFailed(int code, String msg) {
                    ZyLog.showLog("OVMController#login failed code:" + code + ";msg:" + msg);
                }
            });
        } else {
            ZyLog.showLog("OVMController#login proxy is null.");
        }
    }

    /**
     * 退出
     */
    public void userExit(IExitListener listener) {
        if (OVMManager.get().getUserProxy() != null) {
            OVMManager.get().getUserProxy().exit(mActivity.get(), listener);
        } else {
            ZyLog.showLog("OVMController#exit proxy is null.");
            // With no user proxy, the exit is reported as cancelled so the caller's listener still
            // gets an answer.
            listener.onExitCancel();
        }
    }

    /**
     * 开始暗投逻辑
     */
    private void startBannerLogic() {
        // Message 1 calls showBanner after 30000 ms, so the first banner comes 30 seconds after
        // gameInit.
        mHandler.sendEmptyMessageDelayed(1, 30000);
    }

    /**
     * 保存banner的配置
     */
    public void saveBannerConfig(BannerConfig bannerConfig) {
        OVMManager.get().saveBannerConfig(bannerConfig);
    }

    /**
     * 展示banner
     */
    public void showBanner() {
        BannerStrategy.strategy().start(bannerCallback);
    }

    /**
     * 携带配置，展示banner
     */
    public void showBannerWithConfig(BannerConfig bannerConfig) {
        // Same as showBanner, except the given config is saved before the strategy starts.
        OVMManager.get().saveBannerConfig(bannerConfig);
        BannerStrategy.strategy().start(bannerCallback);
    }

    /**
     * Shared by both banner entry points: a close posts the 30-second timer again, while a failure
     * is only logged and this callback posts no new timer.
     */
    private final IOVMADListener bannerCallback = new IOVMADListener() {
        @Override
        public void onAdShow() {
        }

        @Override
        public void onAdClose() {
            mHandler.sendEmptyMessageDelayed(1, 30000L);
        }

        @Override
        public void onAdFail(int code, String msg) {
            ZyLog.showError("OVMController#bannerCallback onAdFail code：" + code + ";msg:" + msg);
        }
    };

    /**
     * 隐藏banner
     */
    public void hideBanner() {
        OVMManager.get().hideCurrentDisplayBanner();
    }

    public void saveNativeRefreshAdConfig(BannerConfig bannerConfig) {
        // A new NativeRefreshAdLogic is created on each call just to save the config.
        new NativeRefreshAdLogic().saveSmallAdConfig(bannerConfig);
    }

    /**
     * 检查视频广告资源是否准备好
     */
    public boolean isGameVideoADReady() {
        return OVMManager.get().isGameVideoADReady();
    }

    /**
     * 游戏中使用插屏广告，请求插屏广告的位置id，以及监听回调
     */
    public void showInterAD(String appPositionId, IOVMADListener listener) {
        //检查广告是否被频控了，被频控则返回逻辑，不被频控则进行下一步逻辑
        if (isInterAdLimited()) {
            // While the ad is cooling, the listener hears Constants.ERR_CODE at once and no
            // interstitial is requested.
            listener.onAdFail(Constants.ERR_CODE, "InterAd is cooling");
            return;
        }
        //重置强制广告标识
        OVMManager.get().setPlayForceAD(false);
        InterAdStrategy.get().startInterAdStrategy(appPositionId, listener);
    }

    /**
     * 检查激励广告资源是否准备好
     */
    public boolean isGameRewardADReady() {
        return OVMManager.get().isGameRewardADReady();
    }

    /**
     * 游戏中使用激励广告，请求激励广告的位置id，以及监听回调
     */
    public void showAdReward(String appPositionId, IOVMADListener listener) {
        //重置强制广告标识
        OVMManager.get().setPlayForceAD(false);
        // 开始激励视频的显示逻辑
        RewardAdStrategy.get().start(appPositionId, listener);
    }

    /**
     * 播放激励广告，广告关闭后根据条件发放奖励（奖励回调中自行发放，sdk仅会根据条件回调是否允许发放奖励）
     *
     * @param gameItemId     位置id
     * @param unlockTotalNum        解锁需要激励广告数量
     * @param unlockRewardListener 播放广告的结果回调
     */
    public void playADAndUnlockReward(String gameItemId, int unlockTotalNum, IUnlockRewardListener unlockRewardListener) {
        UnlockRewardLogic.getInstance().startUnlockRewardLogic(gameItemId, unlockTotalNum, unlockRewardListener);
    }

    /**
     * 友盟提交事件
     */
    public void submitEvent(String event, Map<String, Object> params) {
        // Events are sent through UMengSDK with the stored activity, and the lifecycle calls below
        // do the same, so gameInit must come first.
        UMengSDK.sdk().customEvent(mActivity.get(), event, params);
    }

    public void onResume() {
        UMengSDK.sdk().onResume(mActivity.get());
    }

    public void onPause() {
        UMengSDK.sdk().onPause(mActivity.get());
    }

    public void onDestroy() {
        // Order: the manager shuts down first, then the receiver is unregistered through the
        // stored activity's application context, then the network logic stops.
        OVMManager.get().onDestroy();
        unregisterHotLaunch();
        NetLogic.get().onDestroy();
    }

    /**
     * 检查插屏广告是否仍在冷却中
     *
     * @return 如果true，表示仍在冷却，不可以触发广告，如果false，表示冷却结束，可以触发广告
     */
    private boolean isInterAdLimited() {
        // The cooldown is in seconds and is measured from the manager's last video display time.
        // For example, with 60 and a display 45,000 ms ago, 45 < 60, so the ad is limited; at
        // 61,000 ms it is not. The integer division rounds down, so 59,999 ms counts as 59.
        long interval = OVMManager.get().getLimitPlayTimeSeconds();
        // A cooldown of 20 seconds or less, zero and negative values included, is treated as not
        // configured, so nothing is limited.
        if (interval <= 20) { //如果配置不合理，则默认可以触发
            return false;
        }
        //距上次视频展示的时间是否未超过冷却时间
        return (AppUtil.now() - OVMManager.get().getLastVideoDisplayTime()) / 1000 < interval;
    }

}
