/*
 * Watches connectivity and prompts the player with escalating dialogs while the network stays
 * down, unless OVMManager reports a hit city. init keeps a weak activity reference and later
 * registers a network callback whose events are posted to a main-thread handler. Loss shows a
 * first tip; acknowledging it schedules a 30 s check, which repeats the tip, and its click
 * schedules a 15 s check that shows a dialog whose button does nothing until the network is back.
 * Regained network cancels pending checks and resets the step count.
 */
package com.evrimex.core.ovm.logic;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.evrimex.base.interf.SingleClickListener;
import com.evrimex.base.proxy.AProxyCollection;
import com.evrimex.base.util.common.AppUtil;
import com.evrimex.base.util.common.ZyLog;
import com.evrimex.base.view.dialog.ZyCommonDialog;
import com.evrimex.core.ovm.OVMManager;
import com.evrimex.core.ovm.proxy.AOvmGameReward;

import java.lang.ref.WeakReference;
import java.util.Map;

//网络请求异常，30秒点击后再次请求 15秒提示用户异常，点击后再次请求恢复网络
public final class NetLogic {

    private Handler handler;
    private WeakReference<Activity> runningActivityRefer;
    /**
     * Dialog step: 0 before any tip is acknowledged, 1 after the first, 2 after the repeat;
     * interval chooses its dialog from it.
     */
    private int tipCount = 0;

    private static final long MIN_INTERVAL_TIME = 60*1000L;
    private static final long SECOND_INTERVAL_TIME_30 = 30*1000L;
    private static final long SECOND_INTERVAL_TIME_15 = 15*1000L;
    private boolean isLostNet = false;
    private ZyCommonDialog dialog;

    /**
     * Conditions are read when it runs, not when posted: a restored network or a hit city shows
     * nothing, and so does step 0.
     */
    private final Runnable interval = new Runnable() {
        @Override
        public void run() {
            if (!AppUtil.isNetworkAvailable(runningActivityRefer.get()) && !OVMManager.get().isHitCity()){
                if (tipCount == 1) {
                    showTip("我知道了","游戏网络异常，请检查网络连接。", true, new SingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            tipCount = 2;
                            postDelay15Seconds();
                        }
                    });
                }else if (tipCount == 2) {
                    showTip("已连接网络","游戏网络异常，需要连接网络才能继续游玩哟 (*^_^*)", false, new SingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            // While offline the click is ignored and the dialog stays open for
                            // another try.
                            if (!AppUtil.isNetworkAvailable(runningActivityRefer.get())) {
                                return;
                            }
                            dialog.dismiss();
                            showGameReward();
                        }
                    });
                }

            }
        }
    };

    public static NetLogic get() {
        return Single.logic;
    }

    private static final class Single {
        private static final NetLogic logic = new NetLogic();
    }

    /**
     * Must run before the rest: the handler and activity reference are created here, and network
     * registration waits 15000 ms.
     */
    public void init(Activity activity) {
        runningActivityRefer = new WeakReference<>(activity);
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                registerNetworkChangeListener();
            }
        }, 15000);
    }

    // 注册网络变化监听
    private void registerNetworkChangeListener() {
        ConnectivityManager connectivityManager = (ConnectivityManager) runningActivityRefer.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // Network callbacks arrive off the main thread, so handling, including dialogs, is posted
        // to handler.
        connectivityManager.registerNetworkCallback(builder.build(), new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                ZyLog.showLog("网络onAvailable");
                handler.post(NetLogic.this::hasNetLogic);
            }

            @Override
            public void onLost(Network network){
                ZyLog.showLog("onLost");
                // onLost is per network; if AppUtil still reports connectivity, another connection
                // remains and nothing is shown.
                if (AppUtil.isNetworkAvailable(runningActivityRefer.get())){
                    return;
                }
                isLostNet = true;
                handler.post(NetLogic.this::noNetLogic);
            }
        });
    }

    /**
     * Cancels a pending check and returns to step 0, so the next loss starts with the first tip.
     */
    private void hasNetLogic() {
        //如果之前处理过网络变化消息，取消处理
        onDestroy();
        //网络恢复可联网情况下，重置计次tipCount
        tipCount = 0;
    }

    /**
     * In a hit city nothing is shown or scheduled; otherwise the first tip's click sets step 1 and
     * schedules the 30 s check.
     */
    private void noNetLogic() {
        if (OVMManager.get().isHitCity()){
            ZyLog.showLog("命中锁区，不弹窗提示");
            return;
        }
        showTip("我知道了","游戏网络异常，请检查网络连接。", true, new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                tipCount = 1;
                postDelay30Seconds();
            }
        });
    }

    public  void postDelay30Seconds() {
        handler.postDelayed(interval, SECOND_INTERVAL_TIME_30);
    }

    public void postDelay15Seconds() {
        handler.postDelayed(interval, SECOND_INTERVAL_TIME_15);
    }

    /**
     * Shows the first AOvmGameReward found among AProxyCollection's ads; with none, nothing
     * happens.
     */
    private void showGameReward() {
        Map<Object, Object> allAdMap = AProxyCollection.allAds();
        for (Map.Entry<Object, Object> entry : allAdMap.entrySet()) {
            if (entry.getValue() instanceof AOvmGameReward) {
                AOvmGameReward rewardAd = (AOvmGameReward) entry.getValue();
                rewardAd.fastShowAd();
                break;
            }
        }
    }

    /**
     * Dismisses any open dialog first so one is shown at a time; build or show failures are logged
     * and swallowed.
     */
    private void showTip(String buttonText, String tip, boolean closeDialog, SingleClickListener singleClickListener) {
        try {
            if (dialog != null){
                dialog.dismiss();
                dialog = null;
            }
            dialog = new ZyCommonDialog.Builder(runningActivityRefer.get())
                    .setOkButton(buttonText, singleClickListener)
                    .setText(tip)
                    .setCloseDialog(closeDialog)
                    .create();
            dialog.show();
        }catch (Exception e) {
            ZyLog.showException("显示网络对话框失败",e);
        }
    }

    /**
     * Removes pending interval runs; handler is null until init runs.
     */
    public void onDestroy(){
        if (handler != null){
            handler.removeCallbacks(interval);
        }
    }

}
