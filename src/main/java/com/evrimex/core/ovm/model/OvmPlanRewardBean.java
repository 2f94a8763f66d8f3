/*
 * Builds a reward-plan bean from a JSON string and derives its ad list. create hands the bean and
 * the parsed object to ServerAdConfig.generateObj, then buildAdInfo reparses the same string and
 * sets a list holding at most one Reward entry.
 */
package com.evrimex.core.ovm.model;

import com.evrimex.base.util.common.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class OvmPlanRewardBean {
    private int plan_state;// 方案开关 1开，0关
    private String plan_name;// 方案名
    private int lock_city;// 城市锁开关 1开，0关
    private int reward_force;// 强制广告
    private List<OvmAdInfo> ovmAdInfoList;// 广告列表

    public List<OvmAdInfo> getOvmAdInfoList() {
        return ovmAdInfoList;
    }

    public void setOvmAdInfoList(List<OvmAdInfo> ovmAdInfoList) {
        this.ovmAdInfoList = ovmAdInfoList;
    }

    public int getPlan_state() {
        return plan_state;
    }

    public void setPlan_state(int plan_state) {
        this.plan_state = plan_state;
    }

    public String getPlan_name() {
        return plan_name;
    }

    public void setPlan_name(String plan_name) {
        this.plan_name = plan_name;
    }

    public int getLock_city() {
        return lock_city;
    }

    public void setLock_city(int lock_city) {
        this.lock_city = lock_city;
    }

    public int getReward_force() {
        return reward_force;
    }

    public void setReward_force(int reward_force) {
        this.reward_force = reward_force;
    }

    /**
     * Null or empty input returns a bean with zero fields and a null ad list. A JSONException is
     * swallowed, so the bean may come back partly filled; if generateObj throws, buildAdInfo is
     * skipped and the list stays null.
     */
    public static OvmPlanRewardBean create(String json) {
        OvmPlanRewardBean bean = new OvmPlanRewardBean();
        if (StringUtil.isEmpty(json)) return bean;
        try {
            ServerAdConfig.generateObj(bean, new JSONObject(json));
            buildAdInfo(bean, json);
        } catch (JSONException e) {
        }
        return bean;
    }

    private static void buildAdInfo(OvmPlanRewardBean bean, String json) throws JSONException {
        List<OvmAdInfo> list = new ArrayList<>();
        JSONObject object = new JSONObject(json);

        String reward_id = object.optString("reward_id");
        int reward_sort = object.optInt("reward_sort");
        int reward_state = object.optInt("reward_state");
        // optInt and optString give 0 and empty for missing keys, so an entry is added only when
        // reward_state is exactly 1 and reward_id is non-empty. For example, reward_state 0 yields
        // an empty list, not null.
        if (reward_state == 1 && StringUtil.notEmpty(reward_id)) {
            list.add(new OvmAdInfo(OvmAdInfo.AdType.Reward, reward_state, reward_sort, reward_id));
        }

        bean.setOvmAdInfoList(list);
    }

    @Override
    public String toString() {
        // lock_city and reward_force are left out of this text.
        return "OvmPlanRewardBean{" +
                "plan_state=" + plan_state +
                ", plan_name='" + plan_name + '\'' +
                ", ovmAdInfoList=" + ovmAdInfoList +
                '}';
    }
}
