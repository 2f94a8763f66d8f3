/*
 * Runs a self-repeating native ad display on the main thread. Saving a banner config reads the
 * placement id from the channel args, hands the config to that placement's ad instance and posts a
 * message due in 30 seconds. The handler then asks OVMManager to show the ad, and every show,
 * close or failure callback posts the next attempt 60 seconds later. The placement id field is
 * shared by the config step and the handler, so the config must be saved first.
 */
package com.evrimex.core.ovm.logic;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.evrimex.base.data.BannerConfig;
import com.evrimex.base.data.SdkConfig;
import com.evrimex.base.data.SdkProperties;
import com.evrimex.base.proxy.AProxyCollection;
import com.evrimex.base.util.common.ZyLog;
import com.evrimex.core.ovm.OVMManager;
import com.evrimex.core.ovm.interf.IOVMADListener;
import com.evrimex.core.ovm.proxy.AOvmNativeRefreshAD;

import org.json.JSONObject;

//自刷新原生广告逻辑
public class NativeRefreshAdLogic {

    private static final int EVENT_ID = 1000;
    private static final long FIRST_SHOW = 30 * 1000L;
    private static final long RE_SHOW = 60 * 1000L;
    private static final long REFRESH_INTERVAL = 60 * 1000L;
    private String placementId;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Drops any other queued refresh message, so callbacks that fire close together
            // collapse into a single pending attempt.
            removeMessages(msg.what);
            // Returning without posting a new message ends the refresh cycle until a config is
            // saved again.
            if (OVMManager.get().isHitCity()) {
                ZyLog.showLog("自刷新原生广告命中锁区");
                return;
            }
            OVMManager.get().showRectNativeRefreshAd(placementId,mListener);
        }
    };

    public void saveSmallAdConfig(BannerConfig config) {
        ZyLog.showLog("NativeRefreshAdLogic#saveVideoNTConfig.");
        placementId = defaultRefreshId();
        // A null id (missing properties, args or key) or an empty one stops here before anything
        // is scheduled.
        if (TextUtils.isEmpty(placementId)) {
            ZyLog.showLog("未配置刷新广告的广告位id");
            return;
        }
        AOvmNativeRefreshAD adImpl = (AOvmNativeRefreshAD) AProxyCollection.getAdImpl(placementId);
        if (adImpl == null) {
            ZyLog.showLog("未找到自刷新广告实例.");
            return;
        }
        adImpl.saveNativeBannerConfig(config);
        // Starts the cycle; later rounds are re-armed only by the listener below.
        handler.sendEmptyMessageDelayed(EVENT_ID, FIRST_SHOW);
    }

    private final IOVMADListener mListener =
            new IOVMADListener() {
                @Override
                public void onAdShow() {
                    ZyLog.showError("NativeRefreshAdLogic#small ad show ");
                    handler.sendEmptyMessageDelayed(EVENT_ID, REFRESH_INTERVAL);
                }

                @Override
                public void onAdClose() {
                    ZyLog.showError("NativeRefreshAdLogic#small ad close ");
                    handler.sendEmptyMessageDelayed(EVENT_ID, REFRESH_INTERVAL);
                }

                @Override
                public void onAdFail(int errorCode, String errorMsg) {
                    ZyLog.showError("NativeRefreshAdLogic#small ad failed, code:" + errorCode
                            + ";msg:" + errorMsg);
                    // A failure still re-arms, so one failed load does not stop later attempts.
                    handler.sendEmptyMessageDelayed(EVENT_ID, REFRESH_INTERVAL);
                }
            };

    private String defaultRefreshId() {
        SdkProperties properties = SdkConfig.get().properties();
        if (properties == null) {
            return null;
        }
        JSONObject jsonObject = properties.getChannelArgs();
        if (jsonObject == null) {
            return null;
        }
        if (!jsonObject.has("pos_refresh")) {
            return null;
        }
        return jsonObject.optString("pos_refresh");
    }
}
