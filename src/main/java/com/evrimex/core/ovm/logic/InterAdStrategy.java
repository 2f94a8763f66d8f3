/*
 * Runs one interstitial request for a named server plan, trying the plan's placements until one
 * shows and falling back to the channel's default interstitial placement. startInterAdStrategy
 * checks the plan, resets the shared run state and starts display at once or after the plan's
 * delay. Every attempt reports through interim, whose failure handler moves to the next placement
 * or, once canInvokeCallback is set, hands the failure to the caller. A new start replaces the
 * callback and progress of any run still in flight.
 */
package com.evrimex.core.ovm.logic;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.evrimex.base.data.Constants;
import com.evrimex.base.data.SdkConfig;
import com.evrimex.base.data.SdkProperties;
import com.evrimex.base.util.common.NumUtil;
import com.evrimex.base.util.common.StringUtil;
import com.evrimex.base.util.common.ZyLog;
import com.evrimex.core.ovm.OVMManager;
import com.evrimex.core.ovm.interf.IOVMADListener;
import com.evrimex.core.ovm.model.OvmAdInfo;
import com.evrimex.core.ovm.model.OvmPlanInterBean;
import com.evrimex.core.ovm.model.ServerAdConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 插屏广告策略
 */
public final class InterAdStrategy {

    /**
     * Only startInterAdStrategy posts here, with a delay; the message content is ignored and each
     * delivery starts the display check on the main thread.
     */
    private final Handler playHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            startDisplayCheck();
        }
    };

    /**
     * Caller's listener for the current run; every internal listener forwards to it, so it is set
     * before any display begins.
     */
    private IOVMADListener callback;
    /**
     * 当前播放的序号
     */
    private int mDisplayIndex = 0;
    /**
     * 目标策略
     */
    private OvmPlanInterBean targetStrategy;
    /**
     * False while plan placements remain; true once a failure must go straight to the caller: the
     * default fallback, a repeat error or the all-failed report.
     */
    private boolean canInvokeCallback;
    /**
     * Random-order pool, filled when isAllSameSort is true; each pick is removed so the recursion
     * ends when it is empty.
     */
    private final List<OvmAdInfo> randomPlayOvmList = new ArrayList<>();

    public static InterAdStrategy get() {
        return Single.strategy;
    }

    private static final class Single {
        private static final InterAdStrategy strategy = new InterAdStrategy();
    }

    /**
     * With no matching plan, the plan checks are skipped and the default placement is shown. A
     * closed plan, or a locked plan in a hit city, fails without display. Example: delay_time 3
     * schedules the check after 3000 ms; 0 or negative runs it now.
     */
    public void startInterAdStrategy(String pName,IOVMADListener listener){
        OvmPlanInterBean pInterBean = checkStrategyAvailable(pName);
        callback = listener;

        if (pInterBean == null) {
            showLocalDefaultInterAd(interim);
            return;
        }
        if (pInterBean.getPlan_state() == 0) {
            listener.onAdFail(Constants.ERR_CODE, "Strategy status is close.do not show ad");
            return;
        }

        if (pInterBean.getLock_city() == 1) {
            if (OVMManager.get().isHitCity()) {
                listener.onAdFail(Constants.ERR_CODE,
                        "Lock city.do not show ad");
                return;
            }
        }
        reset(pInterBean);

        int delayTime = pInterBean.getDelay_time();//延迟展示时间
        //不为0和负数则开启延迟展示
        if (delayTime>0){
            playHandler.sendEmptyMessageDelayed(0,delayTime* 1000L);
        }else {
            startDisplayCheck();
        }
    }

    private void startDisplayCheck(){
        // With inter_to_reward set, the default reward placement is shown instead, and
        // rewardListener passes every event to the caller with no fallback.
        if (targetStrategy.getInter_to_reward() == 1){
            // 切模板，调用激励广告的ID进行展示
            OVMManager.get().showGameRewardAD(defaultRewardPos(),rewardListener);
        }else {
            if (targetStrategy.isAllSameSort()) {
                randomPlayOvmList.addAll(targetStrategy
                        .getOvmAdInfoList());
                startRandomDisplayNext();
            } else {//插屏是列表，展示选中指定的
                startDisplayNext(mDisplayIndex);
            }
        }
    }

    private final IOVMADListener rewardListener = new IOVMADListener() {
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
        public void onAdFail(int errorCode, String errorMsg) {
            callback.onAdFail(errorCode, errorMsg);
            OVMManager.get().setFullScreenADPlaying(false);
        }
    };

    /**
     * Listener for every interstitial attempt; close and fail go through handleADClose and
     * handleAdFailed so the run can end or move on.
     */
    private final IOVMADListener interim = new IOVMADListener() {
        @Override
        public void onAdShow() {
            OVMManager.get().setFullScreenADPlaying(true);
            callback.onAdShow();
        }

        @Override
        public void onAdClose() {
            handleADClose();
        }

        @Override
        public void onAdFail(int code, String msg) {
            ZyLog.showError("InterAdStrategy#onAdFail code:" + code
                    + ";msg:" + msg);
            handleAdFailed(code, msg);
        }
    };

    private OvmPlanInterBean checkStrategyAvailable(String pName) {
        List<OvmPlanInterBean> interBeans = ServerAdConfig.getConfig().getOvmPlanInter();
        if (interBeans.isEmpty()) {
            return null;
        }
        return findInterStrategyInList(pName, interBeans);
    }

    private void reset(OvmPlanInterBean targetStrategy) {
        mDisplayIndex = 0;
        this.targetStrategy = targetStrategy;
        canInvokeCallback = false;
        randomPlayOvmList.clear();
    }

    public OvmPlanInterBean getTarget() {
        return targetStrategy;
    }

    /**
     * An entry drawn from the pool is removed, then shown, or skipped by recursion if disabled
     * (state 0) or lacking a placement id.
     */
    private void startRandomDisplayNext() {
        if (randomPlayOvmList.size() == 0) {
            // If the default placement is already an enabled list entry it has been tried, so the
            // failure is reported with canInvokeCallback set; otherwise the default is shown as a
            // last attempt.
            boolean result = findDefaultPlacementInServer(targetStrategy.getOvmAdInfoList());
            if (result) {
                canInvokeCallback = true;
                interim.onAdFail(
                        Constants.ERR_CODE,
                        "InterAdStrategy#all placementId failed");
                return;
            }
            showLocalDefaultInterAd(interim);
            return;
        }
        int index = NumUtil.randomNum(randomPlayOvmList.size());
        OvmAdInfo ovmAdInfo = randomPlayOvmList.get(index);
        randomPlayOvmList.remove(ovmAdInfo);
        if (ovmAdInfo.getState() == 0
                || StringUtil.isEmpty(ovmAdInfo.getPlacementId())) {
            startRandomDisplayNext();
            return;
        }
        startDisplay(ovmAdInfo);
    }

    /**
     * Example: entries [disabled, A, B] from index 0 skip to 1 and show A; if A fails,
     * handleAdFailed moves to 2 and shows B.
     */
    private void startDisplayNext(int index) {
        List<OvmAdInfo> ovmAdInfoList = targetStrategy.getOvmAdInfoList();
        if (index >= ovmAdInfoList.size()) {
            boolean result = findDefaultPlacementInServer(ovmAdInfoList);
            if (result) {
                canInvokeCallback = true;
                interim.onAdFail(
                        Constants.ERR_CODE,
                        "InterAdStrategy#all placementId failed");
                return;
            }
            showLocalDefaultInterAd(interim);
            return;
        }
        OvmAdInfo ovmAdInfo = ovmAdInfoList.get(index);
        if (ovmAdInfo.getState() == 0
                || StringUtil.isEmpty(ovmAdInfo.getPlacementId())) {
            // Storing the skipped-to index keeps handleAdFailed's increment relative to the entry
            // actually shown.
            startDisplayNext(mDisplayIndex = index + 1);
            return;
        }
        startDisplay(ovmAdInfo);
    }

    /**
     * Inter_Normal and Inter_Full share the interstitial call; every type reports through interim.
     */
    private void startDisplay(OvmAdInfo info) {
        switch (info.getType()) {
            case Inter_Normal:
            case Inter_Full:
                OVMManager.get().showInterAD(info.getPlacementId(), interim);
                break;
            case Inter_NativeTemplate:
                OVMManager.get().showNativeTemplate(info.getPlacementId(), interim);
                break;
            case Inter_NativeExpress:
                OVMManager.get().showNativeExpress(info.getPlacementId(), interim);
                break;
            default:
                break;
        }
    }

    private boolean findDefaultPlacementInServer(List<OvmAdInfo> list) {
        String posId = defaultInterPos();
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
     * canInvokeCallback is set first, so this last attempt's failure reaches the caller instead of
     * advancing through the plan.
     */
    private void showLocalDefaultInterAd(IOVMADListener listener) {
        canInvokeCallback = true;
        String posId = defaultInterPos();
        if (TextUtils.isEmpty(posId)) {
            listener.onAdFail(Constants.ERR_CODE,
                    "未配置默认广告位");
            return;
        }
        OVMManager.get().showInterAD(posId, listener);
    }

    /**
     * Null when properties, channel args or the pos_inter key are absent.
     */
    private String defaultInterPos() {
        SdkProperties properties = SdkConfig.get().properties();
        if (properties == null) {
            return null;
        }
        JSONObject jsonObject = properties.getChannelArgs();
        if (jsonObject == null) {
            return null;
        }
        if (!jsonObject.has("pos_inter")) {
            return null;
        }
        return jsonObject.optString("pos_inter");
    }

    private String defaultRewardPos() {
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

    /**
     * First plan with an equal name wins; TextUtils.equals also matches two nulls.
     */
    private OvmPlanInterBean findInterStrategyInList(String pName, List<OvmPlanInterBean> interBeans) {
        for (OvmPlanInterBean interBean : interBeans) {
            if (TextUtils.equals(interBean.getPlan_name(), pName)) {
                return interBean;
            }
        }
        return null;
    }

    /**
     * Empties the random pool, notifies the caller, records the display time unless OVMManager
     * reports a forced ad, then clears the full-screen flag.
     */
    private void handleADClose() {
        randomPlayOvmList.clear();
        callback.onAdClose();
        if (!OVMManager.get().isPlayForceAD()) {
            OVMManager.get().updateLastVideoDisplayTime();
        }
        OVMManager.get().setFullScreenADPlaying(false);
    }

    /**
     * A repeat error goes to the caller with the full-screen flag left as is; other errors clear
     * it first. Without canInvokeCallback the run moves on, e.g. mDisplayIndex 1 becomes 2 in
     * sequential mode.
     */
    private void handleAdFailed(int code, String msg) {
        if (code == Constants.ERR_CODE_REPEAT) {
            canInvokeCallback = true;
        } else {
            OVMManager.get().setFullScreenADPlaying(false);
        }
        if (canInvokeCallback) {
            callback.onAdFail(code, msg);
            return;
        }
        if (targetStrategy.isAllSameSort()) {
            startRandomDisplayNext();
        } else {
            startDisplayNext(mDisplayIndex += 1);
        }
    }
}
