/*
 * Holds one banner plan read from server JSON. create fills the scalar fields with
 * ServerAdConfig.generateObj, then buildAdInfo parses the same string again to build the ad
 * entries. An entry is built for the normal banner and for the native-express banner, and each is
 * kept only if it is enabled and has an id. The kept entries are either flagged as having equal
 * sort values or sorted by ascending sort. create never returns null. An empty string, or a parse
 * failure before buildAdInfo finishes, leaves ovmAdInfoList null and any unparsed fields at their
 * Java defaults.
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

public class OvmPlanBannerBean  {

    private int fakeX;

    private int trigger_chance;
    private int trigger_limit;
    private String plan_name;
    private int refresh_time;
    private int trigger_cooldown;
    private int should_bigger;

    private int banner_double;
    private int banner_position;
    private int plan_state;
    private int lock_city;
    /**
     * Set only by buildAdInfo. When true, the list keeps insertion order (normal before
     * native-express) and is not sorted.
     */
    private boolean allSameSort;

    /**
     * Holds at most two entries, and only enabled ones with non-empty ids.
     */
    private List<OvmAdInfo> ovmAdInfoList;

    public int getBanner_double() {
        return banner_double;
    }

    public void setBanner_double(int banner_double) {
        this.banner_double = banner_double;
    }

    public int getBanner_position() {
        return banner_position;
    }

    public void setBanner_position(int banner_position) {
        this.banner_position = banner_position;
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

    public int getTrigger_chance() {
        return trigger_chance;
    }

    public void setTrigger_chance(int trigger_chance) {
        this.trigger_chance = trigger_chance;
    }

    public int getTrigger_limit() {
        return trigger_limit;
    }

    public void setTrigger_limit(int trigger_limit) {
        this.trigger_limit = trigger_limit;
    }

    public String getPlan_name() {
        return plan_name;
    }

    public void setPlan_name(String plan_name) {
        this.plan_name = plan_name;
    }

    public int getRefresh_time() {
        return refresh_time;
    }

    public void setRefresh_time(int refresh_time) {
        this.refresh_time = refresh_time;
    }

    public int getTrigger_cooldown() {
        return trigger_cooldown;
    }

    public void setTrigger_cooldown(int trigger_cooldown) {
        this.trigger_cooldown = trigger_cooldown;
    }

    public int getShould_bigger() {
        return should_bigger;
    }

    public void setShould_bigger(int should_bigger) {
        this.should_bigger = should_bigger;
    }

    public int getPlan_state() {
        return plan_state;
    }

    public void setPlan_state(int plan_state) {
        this.plan_state = plan_state;
    }

    public List<OvmAdInfo> getOvmAdInfoList() {
        return ovmAdInfoList;
    }

    public void setOvmAdInfoList(List<OvmAdInfo> ovmAdInfoList) {
        this.ovmAdInfoList = ovmAdInfoList;
    }

    public int getLock_city() {
        return lock_city;
    }

    public void setLock_city(int lock_city) {
        this.lock_city = lock_city;
    }

    public static OvmPlanBannerBean create(String json) {
        OvmPlanBannerBean bean = new OvmPlanBannerBean();
        // An empty input returns a bean with no ad list, so getOvmAdInfoList gives null.
        if (StringUtil.isEmpty(json)) {
            return bean;
        }
        try {
            JSONObject data = new JSONObject(json);
            ServerAdConfig.generateObj(bean, data);
            // Runs after generateObj, so the list is only set when both steps get this far.
            buildAdInfo(bean, json);
        } catch (JSONException e) {
            //ignore
        }
        return bean;
    }

    /**
     * Throws JSONException only if the string is not a JSON object; missing keys come back as ""
     * or 0 from optString and optInt.
     */
    private static void buildAdInfo(OvmPlanBannerBean bean, String jsonString) throws JSONException {
        List<OvmAdInfo> list = new ArrayList<>();
        List<Integer> sortList = new ArrayList<>();
        JSONObject content = new JSONObject(jsonString);
        //纯banner
        String bannerId = content.optString("banner_id");
        int bannerSort = content.optInt("banner_sort");
        int bannerState = content.optInt("banner_state");
        // A missing state reads as 0 and a missing id as "", so either one drops the entry.
        if (bannerState == 1 && StringUtil.notEmpty(bannerId)) {
            OvmAdInfo ovmAdInfo = new OvmAdInfo(OvmAdInfo.AdType.Banner_Normal, bannerState, bannerSort, bannerId);
            list.add(ovmAdInfo);
            // Sort values are collected only for kept entries, so disabled placements never affect
            // the equality check.
            sortList.add(bannerSort);
        }
        //模板banner
        String oBannerId = content.optString("o_banner_id");
        int oBannerSort = content.optInt("o_banner_sort");
        int oBannerState = content.optInt("o_banner_state");
        // Checked independently of the normal banner, so either, both or neither entry may be
        // present.
        if (oBannerState == 1 && StringUtil.notEmpty(oBannerId)) {
            OvmAdInfo bannerOVM = new OvmAdInfo(OvmAdInfo.AdType.Banner_NativeExpress, oBannerState, oBannerSort, oBannerId);
            list.add(bannerOVM);
            sortList.add(oBannerSort);
        }

        if (NumUtil.isNumberSame(sortList)) {
            //里面的素材的sort值都为同一个数，则随机选择广告播放
            bean.allSameSort = true;
        } else {
            Collections.sort(list, new Comparator<OvmAdInfo>() {
                @Override
                public int compare(OvmAdInfo o1, OvmAdInfo o2) {
                    // Ascending sort: a normal banner with sort 5 and a native-express banner with
                    // sort 2 end up as native-express first.
                    return o1.getSort() - o2.getSort();
                }
            });
        }
        bean.setOvmAdInfoList(list);
    }

    @Override
    public String toString() {
        // Leaves out lock_city and allSameSort.
        return "OvmPlanBannerBean{" +
                "fakeX=" + fakeX +
                ", trigger_chance=" + trigger_chance +
                ", trigger_limit=" + trigger_limit +
                ", plan_name='" + plan_name + '\'' +
                ", refresh_time=" + refresh_time +
                ", trigger_cooldown=" + trigger_cooldown +
                ", should_bigger=" + should_bigger +
                ", banner_double=" + banner_double +
                ", banner_position=" + banner_position +
                ", plan_state=" + plan_state +
                ", ovmAdInfoList=" + ovmAdInfoList +
                '}';
    }
}
