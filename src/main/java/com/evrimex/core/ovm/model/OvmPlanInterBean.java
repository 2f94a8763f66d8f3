/*
 * Holds one interstitial plan read from server JSON. create fills the scalar fields with
 * ServerAdConfig.generateObj, then buildAdInfo parses the string again to build the ad entries.
 * There can be up to four: normal, full-screen, native-template and native-express interstitials.
 * Each is kept only when its state is 1 and its id is non-empty. The kept entries are then flagged
 * as all sharing one sort value, or reordered by ascending sort. create always returns a bean. An
 * empty string, or a parse failure before buildAdInfo completes, leaves ovmAdInfoList null.
 */
package com.evrimex.core.ovm.model;

import com.evrimex.base.util.common.NumUtil;
import com.evrimex.base.util.common.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OvmPlanInterBean  {

    private int fakeX;
    private String plan_name;
    private int plan_state;
    private int delay_time;
    private int o_inter_nt_bigger;
    /**
     * Written only by buildAdInfo. When true, the list stays in insertion order: normal, full,
     * native-template, native-express.
     */
    private boolean allSameSort;
    /**
     * Contains zero to four entries, each enabled and with a non-empty placement id.
     */
    private List<OvmAdInfo> ovmAdInfoList;

    private int inter_force;
    private int lock_city;
    private int inter_hot;
    private int inter_to_reward;

    public int getInter_to_reward() {
        return inter_to_reward;
    }

    public void setInter_to_reward(int inter_to_reward) {
        this.inter_to_reward = inter_to_reward;
    }

    public boolean isAllSameSort() {
        return allSameSort;
    }

    public void setAllSameSort(boolean allSameSort) {
        this.allSameSort = allSameSort;
    }

    public int getFakeX() {
        return fakeX;
    }

    public void setFakeX(int fakeX) {
        this.fakeX = fakeX;
    }

    public String getPlan_name() {
        return plan_name;
    }

    public void setPlan_name(String plan_name) {
        this.plan_name = plan_name;
    }

    public int getPlan_state() {
        return plan_state;
    }

    public void setPlan_state(int plan_state) {
        this.plan_state = plan_state;
    }

    public int getDelay_time() {
        return delay_time;
    }

    public void setDelay_time(int delay_time) {
        this.delay_time = delay_time;
    }

    public int getO_inter_nt_bigger() {
        return o_inter_nt_bigger;
    }

    public void setO_inter_nt_bigger(int o_inter_nt_bigger) {
        this.o_inter_nt_bigger = o_inter_nt_bigger;
    }

    public List<OvmAdInfo> getOvmAdInfoList() {
        return ovmAdInfoList;
    }

    public void setOvmAdInfoList(List<OvmAdInfo> ovmAdInfoList) {
        this.ovmAdInfoList = ovmAdInfoList;
    }

    public int getInter_force() {
        return inter_force;
    }

    public void setInter_force(int inter_force) {
        this.inter_force = inter_force;
    }

    public int getLock_city() {
        return lock_city;
    }

    public void setLock_city(int lock_city) {
        this.lock_city = lock_city;
    }

    public int getInter_hot() {
        return inter_hot;
    }

    public void setInter_hot(int inter_hot) {
        this.inter_hot = inter_hot;
    }

    public static OvmPlanInterBean create(String json) {
        OvmPlanInterBean bean = new OvmPlanInterBean();
        // An empty input skips parsing, so the ad list stays null and every field keeps its Java
        // default.
        if (StringUtil.isEmpty(json)) {
            return bean;
        }
        try {
            JSONObject data = new JSONObject(json);
            ServerAdConfig.generateObj(bean, data);
            // Depends on the earlier generateObj call not throwing. Otherwise the catch below
            // leaves the list unset.
            buildAdInfo(bean, json);
        } catch (JSONException e) {
            //ignore
        }
        return bean;
    }

    /**
     * The only JSONException source here is constructing the JSONObject, because the opt getters
     * return "" or 0 for absent keys.
     */
    private static void buildAdInfo(OvmPlanInterBean bean, String jsonString) throws JSONException {
        List<OvmAdInfo> list = new ArrayList<>();
        List<Integer> sortList = new ArrayList<>();

        JSONObject content = new JSONObject(jsonString);
        //普通插屏
        String comId = content.optString("inter_com_id");
        int comSort = content.optInt("inter_com_sort");
        int comState = content.optInt("inter_com_state");
        // Missing keys read as state 0 or id "", so an absent placement is dropped rather than
        // failing.
        if (comState == 1 && StringUtil.notEmpty(comId)) {
            OvmAdInfo comAd = new OvmAdInfo(OvmAdInfo.AdType.Inter_Normal, comState, comSort, comId);
            list.add(comAd);
            // Only accepted entries add a sort value, so disabled placements take no part in the
            // equality test below.
            sortList.add(comSort);
        }

        //全屏插屏
        String fullId = content.optString("inter_full_id");
        int fullSort = content.optInt("inter_full_sort");
        int fullState = content.optInt("inter_full_state");
        if (fullState == 1 && StringUtil.notEmpty(fullId)) {
            OvmAdInfo fullAd = new OvmAdInfo(OvmAdInfo.AdType.Inter_Full, fullState, fullSort, fullId);
            list.add(fullAd);
            sortList.add(fullSort);
        }

        //插屏模板
        String nativeId = content.optString("inter_native_id");
        int nativeSort = content.optInt("inter_native_sort");
        int nativeState = content.optInt("inter_native_state");
        // Each of the four checks is independent, so any subset of the types can appear.
        if (nativeState == 1 && StringUtil.notEmpty(nativeId)) {
            OvmAdInfo nativeAd = new OvmAdInfo(OvmAdInfo.AdType.Inter_NativeTemplate, nativeState, nativeSort, nativeId);
            list.add(nativeAd);
            sortList.add(nativeSort);
        }

        //模板插屏
        String oInterNtId = content.optString("o_inter_nt_id");
        int oInterNtSort = content.optInt("o_inter_nt_sort");
        int oInterNtState = content.optInt("o_inter_nt_state");
        if (oInterNtState == 1 && StringUtil.notEmpty(oInterNtId)) {
            OvmAdInfo ovmAdInfo = new OvmAdInfo(OvmAdInfo.AdType.Inter_NativeExpress, oInterNtState, oInterNtSort, oInterNtId);
            list.add(ovmAdInfo);
            sortList.add(oInterNtSort);
        }

        // For example, if every kept entry has sort 0, the flag is set and the list is not
        // reordered.
        if (NumUtil.isNumberSame(sortList)) {
            //里面的素材的sort值都为同一个数，则随机选择广告播放
            bean.allSameSort = true;
        } else {
            Collections.sort(list, new Comparator<OvmAdInfo>() {
                @Override
                public int compare(OvmAdInfo o1, OvmAdInfo o2) {
                    // Ascending order: sorts 3, 1 and 2 for normal, full and native-template give
                    // full, native-template, normal.
                    return o1.getSort() - o2.getSort();
                }
            });
        }

        // The list is attached only after ordering, so callers never see a partly sorted list.
        bean.setOvmAdInfoList(list);
    }

    @Override
    public String toString() {
        // Prints only five fields and leaves out the force, hot, city-lock, reward-switch and size
        // flags.
        return "OvmPlanInterBean{" +
                "fakeX=" + fakeX +
                ", plan_name='" + plan_name + '\'' +
                ", plan_state=" + plan_state +
                ", delay_time=" + delay_time +
                ", ovmAdInfoList=" + ovmAdInfoList +
                '}';
    }
}
