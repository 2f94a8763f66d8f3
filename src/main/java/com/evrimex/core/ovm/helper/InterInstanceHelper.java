/*
 * Reads the interstitial plans and registers each enabled placement with IInterInstance. Its type
 * routes it to one of four add methods: normal, full, native template or native express. An entry
 * needs state 1 and a non-empty placement id.
 */
package com.evrimex.core.ovm.helper;

import com.evrimex.base.util.common.StringUtil;
import com.evrimex.core.ovm.interf.IInterInstance;
import com.evrimex.core.ovm.model.OvmAdInfo;
import com.evrimex.core.ovm.model.OvmPlanInterBean;
import com.evrimex.core.ovm.model.ServerAdConfig;

import java.util.List;

public final class InterInstanceHelper {

    /**
     * 生成插屏广告实例
     * @param iInterInstance 接口
     */
    public static void generate(IInterInstance iInterInstance) {
        List<OvmPlanInterBean> ovmPlanInter = ServerAdConfig.getConfig().getOvmPlanInter();
        // Both this list and the per-plan lists are assumed non-null, since they are used without
        // checks.
        if (ovmPlanInter.isEmpty()) {
            return;
        }

        for (final OvmPlanInterBean interBean : ovmPlanInter) {
            List<OvmAdInfo> adInfoList = interBean.getOvmAdInfoList();
            if (adInfoList.isEmpty()) {
                continue;
            }
            for (final OvmAdInfo adInfo : adInfoList) {
                String placementId = adInfo.getPlacementId();
                int state = adInfo.getState();
                // An entry appearing in several plans is registered once per occurrence, in plan
                // order and then list order.
                if (state == 1 && StringUtil.notEmpty(placementId)) {
                    switch (adInfo.getType()) {
                        case Inter_Normal:
                            iInterInstance.addInterNormalInstance(placementId);
                            break;
                        case Inter_Full:
                            iInterInstance.addInterFullInstance(placementId);
                            break;
                        case Inter_NativeTemplate:
                            iInterInstance.addInterNativeTemplateInstance(placementId);
                            break;
                        case Inter_NativeExpress:
                            iInterInstance.addInterNativeExpressInstance(placementId);
                            break;
                        // Any other type, such as a banner type placed in an interstitial plan, is
                        // dropped without notice.
                        default:
                            break;
                    }
                }
            }
        }

    }

}
