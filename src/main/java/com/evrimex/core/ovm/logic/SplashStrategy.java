/*
 * Shows a splash ad from the first splash plan in the server config. A closed plan, or a
 * city-locked plan when OVMManager reports a city hit, fails straight to the caller. Otherwise the
 * plan's entries are tried one after another. They go in list order, or in random order when the
 * plan says all sort values are equal. Each failure reaches the interim listener, which moves on
 * to the next entry. When every entry has failed, the default placement from the channel args is
 * shown, unless that placement was already an enabled entry of the plan, in which case the caller
 * gets a failure. The singleton's fields hold the current plan, the caller's listener, the list
 * index and the random pool, so start must run before any interim callback.
 */
package com.evrimex.core.ovm.logic;

import android.text.TextUtils;

import com.evrimex.base.data.Constants;
import com.evrimex.base.data.SdkConfig;
import com.evrimex.base.data.SdkProperties;
import com.evrimex.base.util.common.NumUtil;
import com.evrimex.base.util.common.StringUtil;
import com.evrimex.base.util.common.ZyLog;
import com.evrimex.core.ovm.OVMManager;
import com.evrimex.core.ovm.helper.SplashDisplayHelper;
import com.evrimex.core.ovm.interf.IOVMADListener;
import com.evrimex.core.ovm.model.OvmAdInfo;
import com.evrimex.core.ovm.model.OvmPlanSplashBean;
import com.evrimex.core.ovm.model.ServerAdConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class SplashStrategy {

    /**
     * Next position in the plan's list for sequential mode; reset to 0 on each start.
     */
    private int mDisplayIndex = 0;
    private OvmPlanSplashBean mTargetStrategy;
    private IOVMADListener mListener;
    /**
     * Untried entries for random mode; entries are removed as they are picked.
     */
    private final List<OvmAdInfo> randomPlayOvmList = new ArrayList<>();

    /**
     * 间隔器，策略中某个placementId广告失败时切换到下一个广告
     */
    private final IOVMADListener interim = new IOVMADListener() {
        @Override
        public void onAdShow() {
            // Shows are forwarded unchanged to the listener stored by the last start call.
            mListener.onAdShow();
        }

        @Override
        public void onAdFail(int code, String message) {
            ZyLog.showError("SplashStrategy#onAdFail code:" + code + ";msg:" + message);
            if (mTargetStrategy.isAllSameSort()) {
                startRandomDisplayNext();
            } else {
                // Pre-increment moves past the failed entry: a failure at index 0 tries index 1
                // next.
                startDisplayNext(++mDisplayIndex);
            }
        }

        @Override
        public void onAdClose() {
            // Clearing here matters because startDisplayCheck appends with addAll, so leftovers
            // would join the next run's pool.
            randomPlayOvmList.clear();
            mListener.onAdClose();
        }
    };

    /**
     * Holder class: the single instance is created when get() first touches this class.
     */
    private static final class Single {
        private static final SplashStrategy strategy = new SplashStrategy();
    }

    public static SplashStrategy get() {
        return SplashStrategy.Single.strategy;
    }

    public void start(IOVMADListener listener) {
        // No plan at all falls back to the default splash, while a closed or city-locked plan
        // below fails without it.
        OvmPlanSplashBean target = checkStrategyAvailable();
        if (target == null) {
            showDefaultSplash(listener);
            return;
        }
        if (target.getPlan_state() == 0) {
            listener.onAdFail(Constants.ERR_CODE, "Strategy status is close.do not show ad");
            return;
        }
        if (target.getLock_city() == 1 && OVMManager.get().isHitCity()) {
            listener.onAdFail(Constants.ERR_CODE, "Lock city.do not show ad");
            return;
        }
        // reset must come before startDisplayCheck, which reads mTargetStrategy and mListener.
        this.reset(target, listener);
        this.startDisplayCheck();
    }

    private void startDisplayCheck() {
        if (mTargetStrategy.isAllSameSort()) {
            // 里面的素材的sort值都为同一个数，则随机选择广告播放
            randomPlayOvmList.addAll(mTargetStrategy.getOvmAdInfoList());
            startRandomDisplayNext();
        } else {
            // 里面的素材的sort值不完全一样，则根据列表中素材的顺序播放
            startDisplayNext(mDisplayIndex);
        }
    }

    private void startRandomDisplayNext() {
        if (randomPlayOvmList.size() == 0) {
            // When the default placement is an enabled entry of this plan, it has already been
            // tried here, so it is not shown again.
            if (!findDefaultPlacementInServer(mTargetStrategy.getOvmAdInfoList())) {
                showDefaultSplash(mListener);
            } else {
                mListener.onAdFail(Constants.ERR_CODE, "SplashStrategy#all placementId failed");
            }
            return;
        }
        int randomIndex = NumUtil.randomNum(randomPlayOvmList.size()); //0 ~ randomPlayOvmList.size()-1
        OvmAdInfo ovmAdInfo = randomPlayOvmList.get(randomIndex);
        // Removing the picked entry stops it from being retried: with three entries, the third
        // failure empties the pool and the next call falls back.
        randomPlayOvmList.remove(ovmAdInfo);
        startDisplay(ovmAdInfo);
    }

    private void startDisplayNext(int currentIndex) {
        List<OvmAdInfo> needShowList = mTargetStrategy.getOvmAdInfoList();
        // Reaching the end of the list is the sequential counterpart of an empty random pool.
        if (currentIndex >= needShowList.size()) {
            if (!findDefaultPlacementInServer(needShowList)) {
                showDefaultSplash(mListener);
            } else {
                mListener.onAdFail(Constants.ERR_CODE, "SplashStrategy#all placementId failed");
            }
            return;
        }
        startDisplay(needShowList.get(currentIndex));
    }

    private void startDisplay(OvmAdInfo adInfo) {
        // A disabled or id-less entry goes through interim.onAdFail, so it advances the chain
        // exactly like a load failure.
        if (adInfo.getState() == 0 || StringUtil.isEmpty(adInfo.getPlacementId())) {
            interim.onAdFail(Constants.ERR_CODE, "SplashStrategy#placementId is closed or empty");
            return;
        }
        SplashDisplayHelper.get().loadAndShow(adInfo.getPlacementId(), interim);
    }

    /**
     * 判断defaultPlacement广告是否在服务器版本上配置，如果配置，无需显示default开屏
     *
     * @param adInfoList 所有可供使用的广告位置
     */
    private boolean findDefaultPlacementInServer(List<OvmAdInfo> adInfoList) {
        // Without a default placement there is nothing to match, so the caller falls back, and
        // showDefaultSplash then reports the failure.
        String defaultSplashPos = defaultSplashPos();
        if (TextUtils.isEmpty(defaultSplashPos)) {
            return false;
        }
        for (OvmAdInfo ovmAdInfo : adInfoList) {
            if (TextUtils.equals(ovmAdInfo.getPlacementId(), defaultSplashPos)
                    && ovmAdInfo.getState() == 1) {
                return true;
            }
        }
        return false;
    }

    private void reset(OvmPlanSplashBean target, IOVMADListener adListener) {
        this.mTargetStrategy = target;
        this.mListener = adListener;
        this.mDisplayIndex = 0;
    }

    public OvmPlanSplashBean getTarget() {
        return mTargetStrategy;
    }

    /**
     * 取第一个开屏广告策略，没有策略时返回null
     */
    private OvmPlanSplashBean checkStrategyAvailable() {
        // Only the first plan is ever used.
        List<OvmPlanSplashBean> planSplashList = ServerAdConfig.getConfig().getOvmPlanSplash();
        if (planSplashList.isEmpty()) {
            return null;
        }
        return planSplashList.get(0);
    }

    private void showDefaultSplash(IOVMADListener adListener) {
        String defaultSplashPos = defaultSplashPos();
        if (TextUtils.isEmpty(defaultSplashPos)) {
            adListener.onAdFail(Constants.ERR_CODE, "未找到默认开屏广告位");
        } else {
            // The caller's listener is passed directly, so a failure of the default splash is not
            // routed through interim and ends the attempt.
            SplashDisplayHelper.get().loadAndShow(defaultSplashPos, adListener);
        }
    }

    /**
     * Returns null when the properties, the channel args or the pos_splash key are missing;
     * callers treat null and empty alike through TextUtils.isEmpty.
     */
    private String defaultSplashPos() {
        SdkProperties properties = SdkConfig.get().properties();
        if (properties == null) {
            return null;
        }

        JSONObject channelArgs = properties.getChannelArgs();
        if (channelArgs == null) {
            return null;
        }

        if (!channelArgs.has("pos_splash")) {
            return null;
        }

        return channelArgs.optString("pos_splash");
    }
}
