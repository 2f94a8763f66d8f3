/*
 * Drives the same timer loop as the interstitial logic, but for a reward plan. init picks the
 * first reward entry with state 1 and reward_force above 20, then posts a delayed tick. Each tick
 * starts the reward strategy and posts the next tick at the same interval. Nothing here removes
 * queued messages, so ticks keep repeating.
 */
package com.evrimex.core.ovm.logic;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evrimex.base.util.common.ZyLog;
import com.evrimex.core.ovm.interf.IOVMADListener;
import com.evrimex.core.ovm.model.OvmPlanRewardBean;
import com.evrimex.core.ovm.model.ServerAdConfig;

import java.util.List;

/**
 * 强制激励视频
 */
public final class ForceRewardAdLogic {

    /**
     * Null until init runs, or when no entry qualifies. The interstitial logic reads it for its
     * conflict check.
     */
    private OvmPlanRewardBean forceRewardBean;
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            startPlayForceAd();
        }
    };

    private final IOVMADListener forceAdCallback = new IOVMADListener() {
        @Override
        public void onAdShow() {
        }

        @Override
        public void onAdClose() {
        }

        @Override
        public void onAdFail(int code, String msg) {
            ZyLog.showError("ForceAdLogic#onAdFail:" + msg);
        }
    };

    public static ForceRewardAdLogic getInstance() {
        return SingleTon.instance;
    }

    private static final class SingleTon {
        private static final ForceRewardAdLogic instance = new ForceRewardAdLogic();
    }

    public OvmPlanRewardBean getForceRewardBean() {
        return forceRewardBean;
    }

    /**
     * 有可用的强弹策略时开始计时
     */
    public void init() {
        forceRewardBean = checkForceAdAvailable();
        if (forceRewardBean != null) {
            // reward_force 60 delays the first tick by 60 * 1000 = 60000 ms.
            handler.sendEmptyMessageDelayed(0, forceRewardBean.getReward_force() * 1000L);
        }
    }


    /**
     * Unlike the interstitial tick, this one sets no forced-play flag and checks for no conflict;
     * it always plays and reschedules.
     */
    private void startPlayForceAd() {
        //播放强弹广告
        RewardAdStrategy.get().start(forceRewardBean.getPlan_name(), forceAdCallback);
        //重新开始计时
        handler.sendEmptyMessageDelayed(0, forceRewardBean.getReward_force() * 1000L);
    }

    /**
     * First entry in list order with plan_state 1 and reward_force above 20, otherwise null.
     */
    private OvmPlanRewardBean checkForceAdAvailable() {
        ServerAdConfig adConfig = ServerAdConfig.getConfig();
        List<OvmPlanRewardBean> ovmPlanRewardList = adConfig.getOvmPlanReward();
        if (ovmPlanRewardList.isEmpty()) {
            return null;
        }
        for (OvmPlanRewardBean rewardPlanBean : ovmPlanRewardList) {
            if (rewardPlanBean.getPlan_state() == 1 && rewardPlanBean.getReward_force() > 20) {
                return rewardPlanBean;
            }
        }
        return null;
    }
}
