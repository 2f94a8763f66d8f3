/*
 * Holds one splash-ad plan parsed from a server JSON object. ServerAdConfig.generateObj copies the
 * plan switches and names by field name, and buildAdInfo then turns the ad slots into an ordered
 * OvmAdInfo list. create must run generateObj before buildAdInfo, because only the second step
 * sets the list and allSameSort. ServerAdConfig.generateSplashList calls create once for each
 * element of the OvmPlanSplash array.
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

@SuppressWarnings("all")
public class OvmPlanSplashBean {
    private int fakeX;
    private int plan_state;// 方案开关 1开，0关
    private String plan_name;// 方案名
    private int lock_city;// 城市锁开关 1开，0关
    private List<OvmAdInfo> ovmAdInfoList;// 广告列表
    private boolean allSameSort;// 是否排序一致
    private String sec_splash_id;// 二跳广告ID
    private int sec_splash_state;// 二跳广告开关

    public String getSec_splash_id() {
        return sec_splash_id;
    }

    public void setSec_splash_id(String sec_splash_id) {
        this.sec_splash_id = sec_splash_id;
    }

    public int getSec_splash_state() {
        return sec_splash_state;
    }

    public void setSec_splash_state(int sec_splash_state) {
        this.sec_splash_state = sec_splash_state;
    }

    public boolean isAllSameSort() {
        return allSameSort;
    }

    public void setAllSameSort(boolean allSameSort) {
        this.allSameSort = allSameSort;
    }

    public List<OvmAdInfo> getOvmAdInfoList() {
        return ovmAdInfoList;
    }

    public void setOvmAdInfoList(List<OvmAdInfo> ovmAdInfoList) {
        this.ovmAdInfoList = ovmAdInfoList;
    }

    public int getFakeX() {
        return fakeX;
    }

    public void setFakeX(int fakeX) {
        this.fakeX = fakeX;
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

    /**
     * Empty or null input returns a bean left at Java defaults: ints 0, strings and the list null,
     * allSameSort false. A JSONException from either parse step is swallowed, and the partly
     * filled bean is returned instead of an exception.
     */
    public static OvmPlanSplashBean create(String json) {
        OvmPlanSplashBean bean = new OvmPlanSplashBean();
        if (StringUtil.isEmpty(json)) return bean;
        try {
            ServerAdConfig.generateObj(bean, new JSONObject(json));
            buildAdInfo(bean, json);
        } catch (JSONException e) {
        }
        return bean;
    }

    /**
     * Parses the JSON a second time and reads two fixed slot groups, normal and native. A slot is
     * kept only if its state is exactly 1 and its id is non-empty. Missing keys read as 0 or an
     * empty string, so an absent slot is skipped, and the list ends with zero, one or two entries.
     */
    private static void buildAdInfo(OvmPlanSplashBean bean, String json) throws JSONException {
        List<OvmAdInfo> list = new ArrayList<>();
        List<Integer> sortList = new ArrayList<>();
        JSONObject object = new JSONObject(json);

        // Splash_Normal
        String splash_id = object.optString("splash_id");
        int splash_sort = object.optInt("splash_sort");
        int splash_state = object.optInt("splash_state");
        if (splash_state == 1 && StringUtil.notEmpty(splash_id)) {
            list.add(new OvmAdInfo(OvmAdInfo.AdType.Splash_Normal, splash_state, splash_sort, splash_id));
            sortList.add(splash_sort);
        }

        // Splash_Native
        String o_splash_id = object.optString("o_splash_id");
        int o_splash_sort = object.optInt("o_splash_sort");
        int o_splash_state = object.optInt("o_splash_state");
        if (o_splash_state == 1 && StringUtil.notEmpty(o_splash_id)) {
            list.add(new OvmAdInfo(OvmAdInfo.AdType.Splash_Native, o_splash_state, o_splash_sort, o_splash_id));
            sortList.add(o_splash_sort);
        }

        // 检查排序是否一致
        boolean numberSame = NumUtil.isNumberSame(sortList);
        // When NumUtil.isNumberSame reports the collected sort values as equal, the list keeps
        // insertion order, normal before native. allSameSort is only ever set to true here, so a
        // bean whose sorts differ keeps the default false.
        if (numberSame) {
            bean.allSameSort = true;
        } else {
            // 根据Sort从小到大排序
            Collections.sort(list, new Comparator<OvmAdInfo>() {
                @Override
                public int compare(OvmAdInfo o1, OvmAdInfo o2) {
                    // Orders by ascending sort: with splash_sort 3 and o_splash_sort 1, the native
                    // entry comes first.
                    return o1.getSort() - o2.getSort();
                }
            });
        }

        // The list is set even when it is empty, so once buildAdInfo has run, a plan with no
        // enabled slot has an empty list rather than null.
        bean.setOvmAdInfoList(list);
    }

    @Override
    public String toString() {
        return "OvmPlanSplashBean{" +
                "fakeX=" + fakeX +
                ", plan_state=" + plan_state +
                ", plan_name='" + plan_name + '\'' +
                ", lock_city=" + lock_city +
                ", ovmAdInfoList=" + ovmAdInfoList +
                ", allSameSort=" + allSameSort +
                ", sec_splash_id='" + sec_splash_id + '\'' +
                ", sec_splash_state=" + sec_splash_state +
                '}';
    }
}
