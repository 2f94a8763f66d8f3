/*
 * Singleton that routes ad calls to implementations looked up from AProxyCollection.
 * initApplication should run first, from the Application, to fetch the init, user and city
 * proxies. initAndLoadAd then records the Activity and calls init on every ABasicAD in the
 * collection, and onDestroy walks the same collection to release them. The show methods check, in
 * varying combinations, a non-null listener, the foreground state of the stored Activity and the
 * isFullScreenADPlaying flag. They then cast the placement's implementation to the expected type
 * and report failures through the listener. The remaining members are flags and timers that other
 * code sets and reads through this shared instance.
 */
package com.evrimex.core.ovm;

import android.app.Activity;
import android.app.Application;

import com.evrimex.base.data.BannerConfig;
import com.evrimex.base.data.Constants;
import com.evrimex.base.proxy.ABasicAD;
import com.evrimex.base.proxy.AInit;
import com.evrimex.base.proxy.ALockCity;
import com.evrimex.base.proxy.AProxyCollection;
import com.evrimex.base.proxy.AUser;
import com.evrimex.base.util.common.AppUtil;
import com.evrimex.base.util.common.StringUtil;
import com.evrimex.base.util.common.ZyLog;
import com.evrimex.base.util.data.CityUtil;
import com.evrimex.core.ovm.interf.IOVMADListener;
import com.evrimex.core.ovm.proxy.AOvmBanner;
import com.evrimex.core.ovm.proxy.AOvmGameReward;
import com.evrimex.core.ovm.proxy.AOvmInterAD;
import com.evrimex.core.ovm.proxy.AOvmNExpress;
import com.evrimex.core.ovm.proxy.AOvmNTemplate;
import com.evrimex.core.ovm.proxy.AOvmNativeRefreshAD;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Set;

/**
 * SDK 业务管理类
 */

public final class OVMManager {

    /**
     * Starts at the time the singleton is created, not zero, so the first gap measured against it
     * counts from that moment rather than from the epoch.
     */
    private long lastVideoDisplayTime = AppUtil.now();     // 记录上次视频广告播放完成的时间

    /**
     * Set by saveBannerConfig and handed as is to AOvmBanner.showBanner; updateBannerPosition
     * dereferences it, so saveBannerConfig must be called before a nonzero position is passed.
     */
    private BannerConfig mBannerConfig;
    private AInit mInit;
    private AUser mUser;
    /**
     * These three stay null until initApplication gets the proxy collection; of them only
     * mCityProxy is null-checked here, and the getters can return null for mInit and mUser.
     */
    private ALockCity mCityProxy;

    // 动态屏蔽城市相关
    private boolean isPlayForceAD;        // 能否播放强制广告

    private boolean isAdInitialized;          // 广告初始化是否成功
    /**
     * Changed only through setFullScreenADPlaying; while true, the interstitial, template, express
     * and reward show methods answer ERR_CODE_REPEAT instead of showing anything.
     */
    private boolean isFullScreenADPlaying;    // 是否正在播放全屏广告 如插屏视频,全屏视频,模版化广告
    private long limitPlayTimeSeconds;        // 游戏下次能够播放激励视频广告的倒计时

    /**
     * Weak so the singleton does not keep an Activity alive; it starts empty, so until
     * initAndLoadAd runs, the foreground checks are given null.
     */
    private WeakReference<Activity> mAct = new WeakReference<>(null);
    /**
     * Remembered by showBanner so hideCurrentDisplayBanner can find the same implementation; it is
     * set before the ad's own showBanner runs, so the last requested placement is the one hidden.
     */
    private String displayBannerPlacementId;

    /**
     * Initialization-on-demand holder: the JVM creates the single instance on first access, with
     * the thread safety of class loading.
     */
    public static OVMManager get() {
        return ManagerHolder.manager;
    }

    private static final class ManagerHolder {
        private static final OVMManager manager = new OVMManager();
    }

    // 在Application中进行初始化
    public void initApplication(Application app) {
        // When the proxy collection cannot be obtained, this logs and returns, leaving every proxy
        // field null.
        if (AProxyCollection.reflect() == null) {
            ZyLog.showLog("\u5e7f\u544a\u96c6\u5408\u5bf9\u8c61\u83b7\u53d6\u5931\u8d25");
            return;
        }
        // Must come before the applicationInit call, because mInit is filled by this lookup.
        getEveryADImplementObj();
        if (mInit != null) {
            mInit.applicationInit(app);
        } else {
            ZyLog.showLog("OVMManager#initApplication mInit is null");
        }
    }

    private void getEveryADImplementObj() {
        mInit    = (AInit) AProxyCollection.getFuncImpl(AInit.class);
        mUser    = (AUser) AProxyCollection.getFuncImpl(AUser.class);
        mCityProxy = (ALockCity) AProxyCollection.getFuncImpl(ALockCity.class);
    }

    public void initAndLoadAd(Activity act) {
        // The reference is replaced only for a different Activity, so repeated calls from the same
        // Activity keep the existing wrapper.
        if (mAct.get() != act) {
            mAct = new WeakReference<>(act);
        }
        Map<Object, Object> allAds = AProxyCollection.allAds();
        Set<Map.Entry<Object, Object>> entries = allAds.entrySet();
        for (Map.Entry<Object, Object> entry : entries) {
            // The map holds plain Objects; instanceof filters out other values and is also false
            // for null entries.
            if (entry.getValue() instanceof ABasicAD) {
                ABasicAD ad = (ABasicAD) entry.getValue();
                if (ad != null) {
                    // Each ad receives the Activity argument directly, not the weak reference.
                    ad.init(act);
                }
            }
        }
    }

    public void saveBannerConfig(BannerConfig bannerConfig) {
        mBannerConfig = bannerConfig;
    }

    /**
     * Any nonzero value forces BOTTOM, and zero leaves the saved config as it was; for example, 3
     * sets BOTTOM while 0 keeps whatever position the config already held.
     */
    public void updateBannerPosition(int adPosition) {
        if (adPosition != 0) {
            mBannerConfig.setBannerPosition(BannerConfig.BannerPosition.BOTTOM);
        }
    }

    /**
     * 展示Banner广告
     * @param placementId  Id
     * @param listener 广告回调
     */
    public void showBanner(String placementId, IOVMADListener listener) {
        if (listener == null) {
            ZyLog.showError("OVMManager#showBanner listener is null.");
            return;
        }

        // The cast expects the placement to map to an AOvmBanner; any other type throws
        // ClassCastException here.
        AOvmBanner ad = (AOvmBanner) AProxyCollection.getAdImpl(placementId);
        if (ad == null) {
            listener.onAdFail(Constants.ERR_CODE, "OVMManager#showBanner banner is null.");
            return;
        }

        displayBannerPlacementId = placementId;
        ad.showBanner(mBannerConfig,listener);
    }

    public void hideCurrentDisplayBanner() {
        // No banner has been requested since startup, so there is nothing to hide.
        if (StringUtil.isEmpty(displayBannerPlacementId)) {
            return;
        }
        AOvmBanner ad = (AOvmBanner) AProxyCollection.getAdImpl(displayBannerPlacementId);
        if (ad == null) {
            return;
        }

        ad.hideBanner();
    }

    /**
     * 展示长方形原生刷新广告
     * @param placementId Id
     * @param listener      广告回调
     */
    public void showRectNativeRefreshAd(String placementId, IOVMADListener listener) {
        if (listener == null) {
            ZyLog.showError("OVMManager#showRectNativeRefreshAd IOVMADListener is null.");
            return;
        }
        // This path makes no foreground or full-screen check; the lookup result alone decides
        // between failing and showing.
        AOvmNativeRefreshAD ad = (AOvmNativeRefreshAD) AProxyCollection.getAdImpl(placementId);
        if (ad == null) {
            listener.onAdFail(Constants.ERR_CODE, "OVMManager#showRectNativeRefreshAd banner is null.");
            return;
        }

        ad.show(listener);
    }

    /**
     * 展示插屏广告
     * @param listener 广告回调
     */
    public void showInterAD(String placementId, IOVMADListener listener) {
        if (listener == null) {
            ZyLog.showError("OVMManager#showInterAD listener is null.");
            return;
        }

        // Checked before the busy flag, so a backgrounded app gets ERR_CODE even while a
        // full-screen ad is marked as playing.
        if (!AppUtil.isRunningForeground(mAct.get())) {
            listener.onAdFail(Constants.ERR_CODE,"OVMManager#showInterAD \u5e94\u7528\u4e0d\u5728\u524d\u53f0.");
            return;
        }

        // Nothing in this class sets the flag; it changes only through setFullScreenADPlaying.
        if (!isFullScreenADPlaying) {
            AOvmInterAD ad = (AOvmInterAD) AProxyCollection.getAdImpl(placementId);
            if (ad == null) {
                listener.onAdFail(Constants.ERR_CODE, "OVMManager#showInterAD is null.");
                return;
            }
            ad.showInterAd(listener);
            return;
        }

        // Reached only while the flag is set; the separate ERR_CODE_REPEAT lets callers tell a
        // busy state from a missing ad.
        listener.onAdFail(Constants.ERR_CODE_REPEAT, "OVMManager#showInterAD,Another ad is showing.");
    }

    /**
     * 展示一张模板化广告
     * @param listener 广告回调
     */
    public void showNativeTemplate(String placementId, IOVMADListener listener) {

        // The listener must be non-null; it is dereferenced on every failure path without a prior
        // check.
        if (!AppUtil.isRunningForeground(mAct.get())) {
            listener.onAdFail(Constants.ERR_CODE,"OVMManager#showNativeTemplate \u5e94\u7528\u4e0d\u5728\u524d\u53f0.");
            return;
        }

        if (!isFullScreenADPlaying) {
            AOvmNTemplate ad = (AOvmNTemplate) AProxyCollection.getAdImpl(placementId);
            if (ad == null) {
                listener.onAdFail(Constants.ERR_CODE, "OVMManager#ANativeTemplate is null.");
                return;
            }
            ad.showNativeTemplateAd(listener);
            return;
        }

        listener.onAdFail(Constants.ERR_CODE_REPEAT, "OVMManager#showNativeTemplate,Another ad is showing.");
    }

    /**
     * 展示一张自渲染广告
     * @param listener 广告回调
     */
    public void showNativeExpress(String placementId, IOVMADListener listener) {

        // As in showNativeTemplate, there is no listener null check before this first failure
        // path.
        if (!AppUtil.isRunningForeground(mAct.get())) {
            listener.onAdFail(Constants.ERR_CODE,"OVMManager#showNativeExpress \u5e94\u7528\u4e0d\u5728\u524d\u53f0.");
            return;
        }

        if (!isFullScreenADPlaying) {
            AOvmNExpress ad = (AOvmNExpress) AProxyCollection.getAdImpl(placementId);
            if (ad == null) {
                listener.onAdFail(Constants.ERR_CODE, "OVMManager#showNativeExpress is null.");
                return;
            }
            ad.showNativeExpressAd(listener);
            return;
        }
        listener.onAdFail(Constants.ERR_CODE_REPEAT, "OVMManager#showNativeExpress,Another ad is showing.");
    }

    /**
     * 展示一个激励视频广告
     * @param listener 广告回调
     */
    public void showGameRewardAD(String placementId, IOVMADListener listener) {
        if (listener == null) {
            ZyLog.showError("OVMManager#showGameRewardAD listener is null.");
            return;
        }

        if (!AppUtil.isRunningForeground(mAct.get())) {
            listener.onAdFail(Constants.ERR_CODE, "OVMManager#showGameRewardAD \u5e94\u7528\u4e0d\u5728\u524d\u53f0.");
            return;
        }

        // Same busy rule as the interstitial path; neither limitPlayTimeSeconds nor
        // lastVideoDisplayTime is consulted here.
        if (!isFullScreenADPlaying) {
            AOvmGameReward ad = (AOvmGameReward) AProxyCollection.getAdImpl(placementId);
            if (ad == null) {
                listener.onAdFail(Constants.ERR_CODE, "OVMManager#showGameRewardAD,gameReward is null.");
                return;
            }
            ad.showGameRewardAD(listener);
            return;
        }

        listener.onAdFail(Constants.ERR_CODE_REPEAT, "OVMManager#showGameRewardAD,Another ad is showing.");
    }

    /**
     * Scans AOvmInterAD implementations and returns true as soon as any one reports ready; it
     * returns false when none does or the collection is empty.
     */
    public boolean isGameVideoADReady() {
        for (Object ad : AProxyCollection.allAds().values()) {
            if (ad instanceof AOvmInterAD && ((AOvmInterAD) ad).isInterAdReady()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same early-exit scan, restricted to AOvmGameReward implementations.
     */
    public boolean isGameRewardADReady() {
        for (Object ad : AProxyCollection.allAds().values()) {
            if (ad instanceof AOvmGameReward && ((AOvmGameReward) ad).isGameRewardAdReady()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 销毁广告,释放资源
     */
    public void onDestroy() {
        // Mirrors the walk in initAndLoadAd; this method itself removes nothing from the
        // collection.
        Map<Object, Object> allAds = AProxyCollection.allAds();
        Set<Map.Entry<Object, Object>> entries = allAds.entrySet();
        for (final Map.Entry<Object, Object> entry : entries) {
            if (entry.getValue() instanceof ABasicAD) {
                ABasicAD ad = (ABasicAD) entry.getValue();
                if (ad != null) {
                    ad.onDestroy();
                }
            }
        }
    }

    /***************************  SDK内部管理方法   ************************************/
    /**
     * 是否命中动态屏蔽城市
     * @return 结果
     */
    public boolean isHitCity() {
        // Before initApplication, or when no ALockCity implementation was found, the city check
        // reports no hit.
        if (mCityProxy == null) {
            return false;
        }
        // The matching is delegated to CityUtil, using the list the proxy supplies.
        return CityUtil.getInstance().isHitCity(mCityProxy.lockCities());
    }

    /**
     * Stored for other code; inside this class only the getter reads it.
     */
    public void setPlayForceAD(boolean playForceAD) {
        isPlayForceAD = playForceAD;
    }

    public boolean isPlayForceAD() {
        return isPlayForceAD;
    }


    /**
     * Records the outcome of ad initialization as reported by the caller; nothing in this class
     * reads it apart from the getter.
     */
    public void setAdInitResult(boolean res) {
        isAdInitialized = res;
    }

    public boolean getAdInitialized() {
        return isAdInitialized;
    }

    public AInit getInitProxy() {
        return mInit;
    }

    public AUser getUserProxy() {
        return mUser;
    }

    public boolean isFullScreenADPlaying() {
        return isFullScreenADPlaying;
    }

    public void setFullScreenADPlaying(boolean fullScreenADPlaying) {
        isFullScreenADPlaying = fullScreenADPlaying;
    }

    /**
     * 获取游戏下次能够播放激励视频的倒计时
     * @return 限制倒计时 单位:秒
     */
    public long getLimitPlayTimeSeconds() {
        return limitPlayTimeSeconds;
    }

    /**
     * Stored without checks; the getter's contract is seconds, so callers should pass seconds.
     */
    public void setLimitPlayTimeSeconds(long limitPlayTimeSeconds) {
        this.limitPlayTimeSeconds = limitPlayTimeSeconds;
    }

    /**
     * 获取上次视频广告播放完成的时间
     * @return 返回时间戳
     */
    public long getLastVideoDisplayTime() {
        return lastVideoDisplayTime;
    }

    /**
     * 设置视频广告的时间记录
     */
    public void updateLastVideoDisplayTime() {
        // Call when a video finishes so that getLastVideoDisplayTime measures from the latest
        // play; the unit is whatever AppUtil.now returns.
        lastVideoDisplayTime = AppUtil.now();
    }

}
