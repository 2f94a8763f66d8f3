/*
 * Runs one rewarded-video request for a named plan, trying its placements in list order and
 * falling back to the channel's default reward placement. start resolves the plan, rejects closed
 * or city-locked plans, resets the index and flag, and shows the first usable entry. Each show
 * reports through innerListener, which advances on failure until canInvokeCallback is set, a skip
 * code arrives or the list runs out. A new start replaces the callback and progress of an earlier
 * run.
 */
package com.evrimex.core.ovm.logic;

import android.text.TextUtils;

import com.evrimex.base.data.Constants;
import com.evrimex.base.data.SdkConfig;
import com.evrimex.base.data.SdkProperties;
import com.evrimex.base.util.common.StringUtil;
import com.evrimex.base.util.common.ZyLog;
import com.evrimex.core.ovm.OVMManager;
import com.evrimex.core.ovm.interf.IOVMADListener;
import com.evrimex.core.ovm.model.OvmAdInfo;
import com.evrimex.core.ovm.model.OvmPlanRewardBean;
import com.evrimex.core.ovm.model.ServerAdConfig;

import java.util.List;

import org.json.JSONObject;

/**
 * 激励视频广告策略
 */
public final class RewardAdStrategy {
    public static RewardAdStrategy get() {
        return Single.strategy;
    }

    private static final class Single {
        private static final RewardAdStrategy strategy =
                new RewardAdStrategy();
    }

    /**
     * Index of the entry being shown; kept in step with skips so a failure resumes after it.
     */
    private int mDisplayIndex = 0;
    private OvmPlanRewardBean mTargetStrategy;
    /**
     * True once failures go to the caller instead of the next entry: after the default fallback, a
     * repeat error or the all-failed report.
     */
    private boolean canInvokeCallback;
    private IOVMADListener callback;

    /**
     * The callback is stored first because even the no-plan path reports through innerListener. A
     * closed plan, or a locked plan in a hit city, fails without any show.
     */
    public void start(String pName, IOVMADListener adListener) {
        callback = adListener;
        OvmPlanRewardBean planReward = checkStrategyAvailable(pName);
        if (planReward == null) {
            showDefaultReward(innerListener);
            return;
        }
        if (planReward.getPlan_state() == 0) {
            adListener.onAdFail(Constants.ERR_CODE, "Strategy status is close.do not show ad");
            return;
        }

        if (planReward.getLock_city() == 1) {
            if (OVMManager.get().isHitCity()) {
                adListener.onAdFail(Constants.ERR_CODE, "Lock city.do not show ad");
                return;
            }
        }
        reset(planReward);
        startDisplayNext(mDisplayIndex);
    }

    /**
     * Null when there are no reward plans or none matches pName.
     */
    private OvmPlanRewardBean checkStrategyAvailable(String pName) {
        List<OvmPlanRewardBean> planRewardBeans = ServerAdConfig.getConfig().getOvmPlanReward();
        if (planRewardBeans.isEmpty()) {
            return null;
        }
        return findTargetRewardStrategy(pName, planRewardBeans);
    }

    private void reset(OvmPlanRewardBean planReward) {
        mTargetStrategy = planReward;
        mDisplayIndex = 0;
        canInvokeCallback = false;
    }

    public OvmPlanRewardBean getTarget() {
        return mTargetStrategy;
    }

    /**
     * Past the end, an enabled list entry with the default id was already tried, so the caller
     * gets an all-failed error; else the default is shown last. Example: [A, disabled, B] with A
     * failing moves to 1, skips to 2 and shows B.
     */
    private void startDisplayNext(int index) {
        List<OvmAdInfo> ovmAdInfoList = mTargetStrategy
                .getOvmAdInfoList();
        if (index >= ovmAdInfoList.size()) {
            boolean result = findDefaultPlacementInServer(ovmAdInfoList);
            if (result) {
                canInvokeCallback = true;
                callback.onAdFail(
                        Constants.ERR_CODE,
                        "RewardAdStrategy#all placementId failed");
                return;
            }
            showDefaultReward(innerListener);
            return;
        }

        OvmAdInfo ovmAdInfo = ovmAdInfoList.get(index);
        if (ovmAdInfo.getState() == 0
                || StringUtil.isEmpty(ovmAdInfo.getPlacementId())) {
            startDisplayNext(mDisplayIndex = index + 1);
            return;
        }
        OVMManager.get().showGameRewardAD(ovmAdInfo.getPlacementId(), innerListener);
    }

    /**
     * True only when a non-empty default reward id matches an entry with state 1.
     */
    private boolean findDefaultPlacementInServer(List<OvmAdInfo> list) {
        String posId = defaultRewardPos();
        if (TextUtils.isEmpty(posId)) {
            return false;
        }
        for (OvmAdInfo ovmAdInfo : list) {
            if (TextUtils.equals(ovmAdInfo.getPlacementId(),
                    posId)) {
                if (ovmAdInfo.getState() == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The flag is set before showing, so this final attempt's failure goes to the caller.
     */
    private void showDefaultReward(IOVMADListener listener) {
        canInvokeCallback = true;
        String posId = defaultRewardPos();
        if (TextUtils.isEmpty(posId)) {
            listener.onAdFail(Constants.ERR_CODE,
                    "未找到默认激励广告位");
            return;
        }
        OVMManager.get().showGameRewardAD(posId, listener);
    }

    /**
     * First plan with an equal name wins; two nulls also match.
     */
    private OvmPlanRewardBean findTargetRewardStrategy(String pName,List<OvmPlanRewardBean> rewardBeanList) {
        for (OvmPlanRewardBean planReward : rewardBeanList) {
            if (TextUtils.equals(pName, planReward.getPlan_name())) {
                return planReward;
            }
        }
        return null;
    }

    /**
     * Null when properties, channel args or the pos_reward key are absent.
     */
    private String defaultRewardPos(){
        SdkProperties properties = SdkConfig.get().properties();
        if (properties == null) {
            return null;
        }
        JSONObject jsonObject = properties.getChannelArgs();
        if (jsonObject == null) {
            return null;
        }
        if (!jsonObject.has("pos_reward")) {
            return null;
        }
        return jsonObject.optString("pos_reward");
    }

    private final IOVMADListener innerListener = new IOVMADListener() {
        @Override
        public void onAdShow() {
            callback.onAdShow();
            OVMManager.get().setFullScreenADPlaying(true);
        }

        @Override
        public void onAdClose() {
            callback.onAdClose();
            OVMManager.get().setFullScreenADPlaying(false);
        }

        @Override
        public void onAdFail(int errCode, String errMsg) {
            ZyLog.showError("RewardAdStrategy#onAdFail code:"+errCode
                    + ";msg:" +errMsg);
            // A repeat error reaches the caller without clearing the flag; other errors clear it.
            // A SKIP code also ends the run; any other error before the fallback stage tries the
            // next entry.
            if (errCode == Constants.ERR_CODE_REPEAT) {
                canInvokeCallback = true;
            } else {
                OVMManager.get().setFullScreenADPlaying(false);
            }
            if (canInvokeCallback) {
                callback.onAdFail(errCode,errMsg);
            } else {
                if (errCode == IOVMADListener.SKIP) {
                    callback.onAdFail(errCode,errMsg);
                } else{
                    mDisplayIndex ++ ;
                    startDisplayNext(mDisplayIndex);
                }
            }
        }
    };
}
