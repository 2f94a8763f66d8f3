package com.evrimex.core.ovm.helper;

import com.evrimex.base.data.SdkConfig;
import com.evrimex.base.data.SdkProperties;
import com.evrimex.base.util.common.StringUtil;
import com.evrimex.core.ovm.interf.ISplashInstance;
import com.evrimex.core.ovm.model.OvmAdInfo;
import com.evrimex.core.ovm.model.OvmPlanSplashBean;
import com.evrimex.core.ovm.model.ServerAdConfig;

import java.util.List;

import org.json.JSONObject;

public final class SplashInstanceHelper {

    public static void generate(ISplashInstance iSplashInstance) {
        List<OvmPlanSplashBean> ovmPlanSplash = ServerAdConfig.getConfig().getOvmPlanSplash();
        if (ovmPlanSplash.isEmpty()) {
            return;
        }

        for (final OvmPlanSplashBean bean : ovmPlanSplash) {
            // 插屏的相关配置
            int splashSecInterState = bean.getSec_splash_state();
            String splashSecInterId = bean.getSec_splash_id();
            // The second interstitial and the default banner are registered together, and only
            // when the second-splash id is enabled. This runs once per plan, so several enabled
            // plans register the same default banner more than once.
            if (splashSecInterState == 1 && StringUtil.notEmpty(splashSecInterId)) {
                iSplashInstance.addSplashSecInterInstance(splashSecInterId);
                // SDK初始化时 不拿banner的配置信息,采用配置文件中默认配置进行生成
                String defaultBannerPlacementId = defaultBannerPos();
                if (defaultBannerPlacementId != null) {
                    iSplashInstance.addSplashBannerInstance(defaultBannerPlacementId);
                }
            }

            // The second-splash registration above happens even for plans with no ad entries.
            List<OvmAdInfo> adInfoList = bean.getOvmAdInfoList();
            if (adInfoList.isEmpty()) {
                continue;
            }

            for (final OvmAdInfo adInfo : adInfoList) {
                // placementId 有效 & state = 1
                String placementId = adInfo.getPlacementId();
                int state = adInfo.getState();
                if (state == 1 && StringUtil.notEmpty(placementId)) {
                    switch (adInfo.getType()) {
                        case Splash_Normal:
                            iSplashInstance.addSplashNormalInstance(placementId);
                            break;
                        case Splash_Native:
                            iSplashInstance.addSplashNativeInstance(placementId);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * 获取开屏配置中默认的banner广告id
     * @return res
     */
    private static String defaultBannerPos() {
        // Returns null when the properties, the channel args or the "pos_banner" key is missing. A
        // present key is returned as its string form with no emptiness check, and the caller
        // registers it as is.
        SdkProperties sdkProperties = SdkConfig.get().properties();
        if (sdkProperties == null) {
            return null;
        }

        JSONObject channelArgs = sdkProperties.getChannelArgs();
        if (channelArgs == null) {
            return null;
        }

        if (!channelArgs.has("pos_banner")) {
            return null;
        }

        return channelArgs.optString("pos_banner");
    }

}
