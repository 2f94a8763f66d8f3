/*
 * Registers every enabled reward placement from the server config with IRewardInstance. Unlike the
 * banner and interstitial helpers, it never looks at the ad type, so any entry with state 1 and a
 * non-empty placement id is added.
 */
package com.evrimex.core.ovm.helper;

import com.evrimex.base.util.common.StringUtil;
import com.evrimex.core.ovm.interf.IRewardInstance;
import com.evrimex.core.ovm.model.OvmAdInfo;
import com.evrimex.core.ovm.model.OvmPlanRewardBean;
import com.evrimex.core.ovm.model.ServerAdConfig;

import java.util.List;

public final class RewardInstanceHelper {

    /**
     * 生成激励视频实例 被动管理
     * @param iRewardInstance 接口
     */
    public static void generate(IRewardInstance iRewardInstance) {
        List<OvmPlanRewardBean> ovmPlanReward = ServerAdConfig.getConfig().getOvmPlanReward();
        if (ovmPlanReward.isEmpty()) {
            return;
        }

        for (final OvmPlanRewardBean rewardBean : ovmPlanReward) {
            List<OvmAdInfo> adInfoList = rewardBean.getOvmAdInfoList();
            if (adInfoList.isEmpty()) {
                continue;
            }
            for (final OvmAdInfo adInfo : adInfoList) {
                // placementId 有效 & state = 1
                String placementId = adInfo.getPlacementId();
                int state = adInfo.getState();
                // With no type switch, an entry of any type inside a reward plan becomes a reward
                // instance; duplicates are passed on once per occurrence.
                if (state == 1 && StringUtil.notEmpty(placementId)) {
                    iRewardInstance.addRewardInstance(placementId);
                }
            }
        }

    }
}
