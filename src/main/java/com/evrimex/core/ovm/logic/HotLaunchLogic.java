/*
 * Listens for a foreground broadcast and then shows a hot-launch interstitial. It looks for the
 * first interstitial plan that is enabled and flagged for hot launch, sets OVMManager's force-play
 * flag and starts InterAdStrategy with that plan's name. A callback that only logs failures
 * receives the result.
 */
package com.evrimex.core.ovm.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evrimex.base.util.common.ZyLog;
import com.evrimex.core.ovm.OVMManager;
import com.evrimex.core.ovm.interf.IOVMADListener;
import com.evrimex.core.ovm.model.OvmPlanInterBean;
import com.evrimex.core.ovm.model.ServerAdConfig;

import java.util.List;

/**
 * 热启动插屏
 */
public class HotLaunchLogic extends BroadcastReceiver {

    /**
     * Shows and closes need no follow-up, so only failures are logged.
     */
    private final IOVMADListener hotAdCallback = new IOVMADListener() {
        @Override
        public void onAdShow() {
        }

        @Override
        public void onAdClose() {
        }

        @Override
        public void onAdFail(int code, String msg) {
            ZyLog.showError("HotLaunchLogic#onAdFail:" + msg);
        }
    };


    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions delivered to this receiver are ignored.
        if (TextUtils.equals(intent.getAction(), "com.evrimex.core.foreground")) {
            //是否有配置热启
            OvmPlanInterBean hotLaunchBean = checkHotLaunchAdAvailable();
            if (hotLaunchBean != null) {
                //设置强弹
                OVMManager.get().setPlayForceAD(true);
                //播放强弹广告
                InterAdStrategy.get().startInterAdStrategy(hotLaunchBean.getPlan_name(), hotAdCallback);
            } else {
                //没有热启动广告
                ZyLog.showLog("\u6ca1\u6709\u70ed\u542f\u52a8\u63d2\u5c4f..");
            }
        }
    }

    private OvmPlanInterBean checkHotLaunchAdAvailable() {
        ServerAdConfig adConfig = ServerAdConfig.getConfig();
        List<OvmPlanInterBean> ovmPlanInterList = adConfig.getOvmPlanInter();
        if (ovmPlanInterList.isEmpty()) {
            return null;
        }
        for (OvmPlanInterBean planInterBean : ovmPlanInterList) {
            // Both plan_state and inter_hot must equal 1, and the first plan in list order that
            // matches wins.
            if (planInterBean.getPlan_state() == 1 && planInterBean.getInter_hot() == 1) {
                return planInterBean;
            }
        }
        return null;
    }
}
