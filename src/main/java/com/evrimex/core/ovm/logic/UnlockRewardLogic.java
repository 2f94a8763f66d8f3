/*
 * Unlocks a game item in one of three ways, chosen by the required ad count: at once, after one
 * rewarded ad, or after several rewarded ads counted across sessions. The count is kept by SpUtil
 * under the item id. init must store an Activity first, because the public start method
 * dereferences it to post work to the UI thread. Each start call overwrites the singleton's item
 * id, total and listener, and the shared rewardAdListener reads those fields. Each ad close bumps
 * the saved count, then either unlocks and clears it, or shows the progress dialog again.
 */
package com.evrimex.core.ovm.logic;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.evrimex.base.data.Constants;
import com.evrimex.base.data.SdkConfig;
import com.evrimex.base.data.SdkProperties;
import com.evrimex.base.interf.SingleClickListener;
import com.evrimex.base.interf.listener.IUnlockRewardListener;
import com.evrimex.base.util.common.AppUtil;
import com.evrimex.base.util.common.ZyLog;
import com.evrimex.base.util.data.SpUtil;
import com.evrimex.base.util.ui.DisplayMetricsTool;
import com.evrimex.base.view.dialog.ZyUnlockGameRewardDialog;
import com.evrimex.core.ovm.OVMManager;
import com.evrimex.core.ovm.interf.IOVMADListener;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public final class UnlockRewardLogic {

    private WeakReference<Activity> activityWeakReference;
    private String gameItemId;
    private int unlockTotalNum;
    private IUnlockRewardListener mUnlockListener;

    private static final class SingleTon {
        private static final UnlockRewardLogic instance = new UnlockRewardLogic();
    }

    public static UnlockRewardLogic getInstance() {
        return UnlockRewardLogic.SingleTon.instance;
    }

    public void init(Activity activity) {
        // The weak wrapper is replaced only when a different Activity is passed.
        if (activityWeakReference == null || activityWeakReference.get() != activity) {
            activityWeakReference = new WeakReference<>(activity);
        }
    }

    public void startUnlockRewardLogic(String gameItemId, int unlockTotalNum, IUnlockRewardListener unlockRewardListener) {
        this.gameItemId = gameItemId;
        this.unlockTotalNum = unlockTotalNum;
        this.mUnlockListener = unlockRewardListener;
        // The fields are set before posting, because the posted method reads them rather than
        // taking arguments.
        activityWeakReference.get().runOnUiThread(this::startUnlockRewardLogic);
    }

    private void startUnlockRewardLogic() {
        //< 1,无需观看广告，直接解锁
        if (unlockTotalNum < 1) {
            // Zero or negative totals unlock without any ad.
            mUnlockListener.onUnlockReward(gameItemId);
            return;
        }
        //== 1,直接播放激励广告解锁
        if (unlockTotalNum == 1) {
            // A single-ad unlock still goes through handleProgress on close: the count goes from 0
            // to 1, which reaches the total of 1.
            OVMManager.get()
                    .showGameRewardAD(defaultRewardPos(), rewardAdListener);
            return;
        }
        //> 1则为进度道具，进度条达成即可解锁，需要判断进度
        if (SpUtil.getGameItemUnlockTimes(gameItemId) >= unlockTotalNum) {
            //之前已经达成解锁条件，移除进度达成
            SpUtil.removeUnlockGameItem(gameItemId);
            //解锁回调
            mUnlockListener.onUnlockReward(gameItemId);
        } else {
            // With a total of 3 and a saved count of 1, the dialog shows "1/3".
            showUnlockRewardDialog();
        }
    }

    private void showUnlockRewardDialog() {
        final int timeCount = SpUtil.getGameItemUnlockTimes(gameItemId);
        ZyUnlockGameRewardDialog.Builder builder = new ZyUnlockGameRewardDialog.Builder(activityWeakReference.get());
        builder.setText(timeCount + "/" + unlockTotalNum)
                .setPlayAdClickListener(new SingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        //观看广告
                        OVMManager.get()
                                .showGameRewardAD(defaultRewardPos(), rewardAdListener);
                    }
                }).setCancelPlayListener(new SingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        mUnlockListener.onUnlockFailed(Constants.ERR_CODE, "用户取消观看");
                    }
                });
        ZyUnlockGameRewardDialog dialog = builder.create();
        Window window = dialog.getWindow();
        // When the window is null, the dialog is not shown and the listener gets no callback.
        if (window == null) {
            ZyLog.showError("Can't show dialog, Window get null.");
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        // Portrait uses screen width: a width of 1080 gives 972 by 669. Landscape uses screen
        // height: a height of 1080 gives 972 by 651.
        if (AppUtil.isVertical(activityWeakReference.get())) {
            lp.width = (int) (DisplayMetricsTool.sWidth(activityWeakReference.get()) * 0.9);
            lp.height = (int) (DisplayMetricsTool.sWidth(activityWeakReference.get()) * 0.62);
        } else {
            lp.width = (int) (DisplayMetricsTool.sHeight(activityWeakReference.get()) * 0.9);
            lp.height = (int) (DisplayMetricsTool.sHeight(activityWeakReference.get()) * 0.9 * 0.67);
        }
        window.setAttributes(lp);
        dialog.show();
    }

    private final IOVMADListener rewardAdListener = new IOVMADListener() {
        @Override
        public void onAdShow() {
        }

        @Override
        public void onAdFail(int code, String message) {
            // The ad's own code is replaced with Constants.ERR_CODE, and only the message is
            // forwarded.
            mUnlockListener.onUnlockFailed(Constants.ERR_CODE, message);
        }

        @Override
        public void onAdClose() {
            // Progress is counted when the ad closes; showing the ad alone does nothing.
            handleProgress();
        }
    };


    /**
     * Returns null when the properties, the channel args or the pos_reward key are missing; the
     * result is passed to showGameRewardAD unchecked.
     */
    private String defaultRewardPos() {
        SdkProperties properties = SdkConfig.get().properties();
        if (properties == null) {
            return null;
        }
        JSONObject channelArgs = properties.getChannelArgs();
        if (channelArgs == null) {
            return null;
        }
        if (!channelArgs.has("pos_reward")) {
            return null;
        }
        return channelArgs.optString("pos_reward");
    }

    private void handleProgress() {
        int timeCount = SpUtil.getGameItemUnlockTimes(gameItemId);
        timeCount++;
        SpUtil.saveGameItemUnlockTimes(gameItemId, timeCount);
        // With a total of 3 and a saved count of 1, the count becomes 2 and the dialog returns
        // showing "2/3". The next close makes it 3, clears the saved count and unlocks.
        if (timeCount >= unlockTotalNum) {
            //达成解锁条件，清除解锁进度
            SpUtil.removeUnlockGameItem(gameItemId);
            //解锁回调
            mUnlockListener.onUnlockReward(gameItemId);
        } else {
            //未达成解锁条件，需要重新展示进度
            activityWeakReference.get().runOnUiThread(this::showUnlockRewardDialog);
        }
    }
}
