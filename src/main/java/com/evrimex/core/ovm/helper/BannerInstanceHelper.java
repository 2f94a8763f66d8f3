/*
 * Reads the banner plans from ServerAdConfig and registers every enabled placement with the given
 * IBannerInstance, choosing the add method by ad type. An entry counts only when its state is 1
 * and its placement id is non-empty, and types other than the two banner types are ignored.
 */
package com.evrimex.core.ovm.helper;

import com.evrimex.base.util.common.StringUtil;
import com.evrimex.core.ovm.interf.IBannerInstance;
import com.evrimex.core.ovm.model.OvmAdInfo;
import com.evrimex.core.ovm.model.OvmPlanBannerBean;
import com.evrimex.core.ovm.model.ServerAdConfig;

import java.util.List;

public final class BannerInstanceHelper {

    public static void generate(IBannerInstance iBannerInstance) {
        List<OvmPlanBannerBean> ovmPlanBanner = ServerAdConfig.getConfig().getOvmPlanBanner();
        // Lists from the config are used without null checks, so getOvmPlanBanner and
        // getOvmAdInfoList must return non-null lists.
        if (ovmPlanBanner.isEmpty()) {
            return;
        }

        for (final OvmPlanBannerBean bannerBean : ovmPlanBanner) {
            List<OvmAdInfo> adInfoList = bannerBean.getOvmAdInfoList();
            if (adInfoList.isEmpty()) {
                continue;
            }
            for (final OvmAdInfo adInfo : adInfoList) {
                String placementId = adInfo.getPlacementId();
                int state = adInfo.getState();
                // A placement id listed in several plans is passed on once per occurrence, in plan
                // order and then list order.
                if (state == 1 && StringUtil.notEmpty(placementId)) {
                    switch (adInfo.getType()) {
                        case Banner_Normal:
                            iBannerInstance.addBannerNormalInstance(placementId);
                            break;
                        case Banner_NativeExpress:
                            iBannerInstance.addBannerNativeInstance(placementId);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }
}
