/*
 * Runs a repeating main-thread timer that plays an interstitial plan taken from the server config.
 * init picks a qualifying plan and posts a delayed message. Each message flags the manager for a
 * forced play, starts the interstitial strategy, and posts the next message. If the reward logic
 * holds a plan with the same interval, the tick returns early without rescheduling, so this loop
 * ends.
 */
package com.evrimex.core.ovm.logic;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evrimex.base.util.common.ZyLog;
import com.evrimex.core.ovm.OVMManager;
import com.evrimex.core.ovm.interf.IOVMADListener;
import com.evrimex.core.ovm.model.OvmPlanInterBean;
import com.evrimex.core.ovm.model.ServerAdConfig;

import java.util.List;

/**
 * 强制插屏
 */
public final class ForceInterAdLogic {
    /**
     * Set by init. It stays null when no entry qualifies, and then no message is ever posted.
     */
    private OvmPlanInterBean forceInterBean;
    /**
     * Any message, whatever its content, triggers one forced play, so each play starts on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            startPlayForceAd();
        }
    };

    /**
     * Shared by every forced play. Only failures are logged; show and close are ignored.
     */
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

    /**
     * Holder idiom: the single instance is built when SingleTon is first loaded, on the first
     * getInstance call.
     */
    public static ForceInterAdLogic getInstance() {
        return SingleTon.instance;
    }

    private static final class SingleTon {
        private static final ForceInterAdLogic instance = new ForceInterAdLogic();
    }

    /**
     * 有可用的强弹策略时开始计时
     */
    public void init() {
        forceInterBean = checkForceAdAvailable();
        if (forceInterBean != null) {
            // The interval is in seconds, so inter_force 30 posts the first tick after 30 * 1000 =
            // 30000 ms. Calling init again while a message is pending starts a second chain.
            handler.sendEmptyMessageDelayed(0, forceInterBean.getInter_force() * 1000L);
        }
    }


    /**
     * The conflict check relies on ForceRewardAdLogic.init having run first, because until then
     * its plan is null and no conflict is seen. With equal intervals, for example 30 and 30, no
     * next tick is posted.
     */
    private void startPlayForceAd() {

        //与激励强弹间隔相同时冲突，优先激励
        if (ForceRewardAdLogic.getInstance().getForceRewardBean() != null && ForceRewardAdLogic.getInstance().getForceRewardBean().getReward_force() == forceInterBean.getInter_force()) {
            ZyLog.showLog("\u63d2\u5c4f\u5f3a\u5f39\u548c\u6fc0\u52b1\u5f3a\u5f39\u51b2\u7a81\uff0c\u5f39\u6fc0\u52b1");
            return;
        }

        //设置强弹
        OVMManager.get().setPlayForceAD(true);
        //播放强弹广告
        InterAdStrategy.get().startInterAdStrategy(forceInterBean.getPlan_name(), forceAdCallback);
        //重新开始计时
        handler.sendEmptyMessageDelayed(0, forceInterBean.getInter_force() * 1000L);
    }

    /**
     * Returns the first entry in list order with plan_state 1 and inter_force above 20. A value of
     * 20 or less is passed over.
     */
    private OvmPlanInterBean checkForceAdAvailable() {
        ServerAdConfig adConfig = ServerAdConfig.getConfig();
        List<OvmPlanInterBean> ovmPlanInterList = adConfig.getOvmPlanInter();
        if (ovmPlanInterList.isEmpty()) {
            return null;
        }
        for (OvmPlanInterBean planInterBean : ovmPlanInterList) {
            if (planInterBean.getPlan_state() == 1 && planInterBean.getInter_force() > 20) {
                return planInterBean;
            }
        }
        return null;
    }
}
