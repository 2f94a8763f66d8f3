/*
 * Gives the web game two static entry points that post an interstitial or a rewarded ad request to
 * the main thread and hand it to Dayz under a fixed plan name. Each request gets a new listener
 * that only logs show, close and failure, tagged with the calling method's name, so no result goes
 * back to the game.
 */
package com.gghelper.boot;

import android.os.Handler;
import android.os.Looper;

import com.evrimex.base.util.common.ZyLog;
import com.evrimex.core.ovm.interf.IOVMADListener;
import com.evrimex.dev.Dayz;

/**
 * 网页游戏调用的广告入口：插屏与激励视频，按广告方案名通过 Dayz 展示
 */
public final class AdHelper {
    /**插屏广告方案名（配置服务器的 OvmPlanInter）*/
    public static final String PLAN_INTER = "inter_game";
    /**激励广告方案名（配置服务器的 OvmPlanReward）*/
    public static final String PLAN_REWARD = "reward_game";

    /**
     * Bound to the main looper when the class loads, so posted work runs on the UI thread
     * whichever thread calls.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    //JS桥在子线程回调，切到主线程展示广告
    public static void showInter() {
        mainHandler.post(() -> Dayz.getInstance().showGameVideo(PLAN_INTER, new LogListener("showInter")));
    }

    public static void showReward() {
        mainHandler.post(() -> Dayz.getInstance().showGameReward(PLAN_REWARD, new LogListener("showReward")));
    }

    private static final class LogListener implements IOVMADListener {
        private final String name;

        LogListener(String name) {
            this.name = name;
        }

        @Override
        public void onAdShow() {
            ZyLog.showLog("AdHelper#" + name + " show");
        }

        @Override
        public void onAdClose() {
            ZyLog.showLog("AdHelper#" + name + " close");
        }

        @Override
        public void onAdFail(int code, String msg) {
            ZyLog.showError("AdHelper#" + name + " fail code:" + code + ";msg:" + msg);
        }
    }
}
