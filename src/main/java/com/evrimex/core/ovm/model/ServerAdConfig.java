/*
 * Keeps the app-wide ad plan configuration fetched from the server as four lists of plan beans:
 * interstitial, splash, banner and reward. request issues a GET and hands the response body to
 * create, which parses the top-level object and rebuilds each list through its generate method.
 * Each array element is passed as text to the matching bean's create, which relies on generateObj
 * to copy fields by name. An empty body, a top-level parse failure or a failed request resets all
 * four lists to empty through defaultData. The lists live on one shared instance, and this code
 * replaces each one whole instead of editing it.
 */
package com.evrimex.core.ovm.model;

import android.content.Context;

import com.evrimex.base.util.common.ManifestUtil;
import com.evrimex.base.util.common.StringUtil;
import com.evrimex.base.util.common.ZyLog;
import com.evrimex.base.util.net.ApiRequest;
import com.evrimex.base.util.net.IApiListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ServerAdConfig {
    /**
     * Holder idiom: the JVM creates the single instance when getConfig first touches this class,
     * and class initialization runs only once.
     */
    private static final class SingleTon {
        private static final ServerAdConfig config = new ServerAdConfig();
    }

    /**
     * Each list starts empty, so getters return an empty list before any response arrives, unless
     * a setter is later given null.
     */
    private List<OvmPlanInterBean> OvmPlanInter = new ArrayList<>();
    private List<OvmPlanSplashBean> OvmPlanSplash = new ArrayList<>();
    private List<OvmPlanBannerBean> OvmPlanBanner = new ArrayList<>();
    private List<OvmPlanRewardBean> OvmPlanReward = new ArrayList<>();

    public static ServerAdConfig getConfig() {
        return SingleTon.config;
    }

    public List<OvmPlanInterBean> getOvmPlanInter() {
        return OvmPlanInter;
    }

    public void setOvmPlanInter(List<OvmPlanInterBean> ovmPlanInter) {
        OvmPlanInter = ovmPlanInter;
    }

    public List<OvmPlanSplashBean> getOvmPlanSplash() {
        return OvmPlanSplash;
    }

    public void setOvmPlanSplash(List<OvmPlanSplashBean> ovmPlanSplash) {
        OvmPlanSplash = ovmPlanSplash;
    }

    public List<OvmPlanBannerBean> getOvmPlanBanner() {
        return OvmPlanBanner;
    }

    public void setOvmPlanBanner(List<OvmPlanBannerBean> ovmPlanBanner) {
        OvmPlanBanner = ovmPlanBanner;
    }

    public List<OvmPlanRewardBean> getOvmPlanReward() {
        return OvmPlanReward;
    }

    public void setOvmPlanReward(List<OvmPlanRewardBean> ovmPlanReward) {
        OvmPlanReward = ovmPlanReward;
    }

    private static void create(String json) {
        if (StringUtil.isEmpty(json)) {
            defaultData();
            return;
        }
        // Every '=' in the payload becomes ':' before parsing, including any inside string values.
        json = json.replace("=", ":");
        try {
            JSONObject jsonObject = new JSONObject(json);

            // 插屏方案集合
            JSONArray ovmPlanInter = jsonObject.optJSONArray("OvmPlanInter");
            // 开屏方案集合
            JSONArray ovmPlanSplash = jsonObject.optJSONArray("OvmPlanSplash");
            // Banner方案集合
            JSONArray ovmPlanBanner = jsonObject.optJSONArray("OvmPlanBanner");
            // 激励方案集合
            JSONArray ovmPlanReward = jsonObject.optJSONArray("OvmPlanReward");

            // Parses in the order inter, banner, reward, splash, and each call overwrites what its
            // list held before.
            generateInterList(ovmPlanInter);
            generateBannerList(ovmPlanBanner);
            generateRewardList(ovmPlanReward);
            generateSplashList(ovmPlanSplash);

        } catch (JSONException e) {
            // Only the top-level parse can throw JSONException here, because the array lookups use
            // opt; in that case every list is reset.
            ZyLog.showException("server json exception:", e);
            defaultData();
        }
    }

    /**
     * 解析插屏 Inter
     */
    private static void generateInterList(JSONArray listInter) {
        ServerAdConfig server = getConfig();
        List<OvmPlanInterBean> listBeans = new ArrayList<>();
        // A missing or empty array still installs a fresh empty list, so plans from an earlier
        // response do not survive.
        if (listInter == null || listInter.length() == 0) {
            server.setOvmPlanInter(listBeans);
            return;
        }
        for (int i = 0; i < listInter.length(); i++) {
            JSONObject jsonPlan = listInter.optJSONObject(i);
            // The element is serialized back to text because the bean's create takes a string and
            // parses it again.
            OvmPlanInterBean bean = OvmPlanInterBean.create(jsonPlan.toString());
            listBeans.add(bean);
        }
        server.setOvmPlanInter(listBeans);
    }

    /**
     * 解析Banner
     */
    private static void generateBannerList(JSONArray listBanner) {
        ServerAdConfig server = getConfig();
        List<OvmPlanBannerBean> listBeans = new ArrayList<>();
        if (listBanner == null || listBanner.length() == 0) {
            server.setOvmPlanBanner(listBeans);
            return;
        }
        for (int i = 0; i < listBanner.length(); i++) {
            JSONObject jsonPlan = listBanner.optJSONObject(i);
            OvmPlanBannerBean bean = OvmPlanBannerBean.create(jsonPlan.toString());
            listBeans.add(bean);
        }
        server.setOvmPlanBanner(listBeans);
    }

    /**
     * 解析激励视频
     */
    private static void generateRewardList(JSONArray listReward) {
        ServerAdConfig server = getConfig();
        List<OvmPlanRewardBean> listBeans = new ArrayList<>();
        if (listReward == null || listReward.length() == 0) {
            server.setOvmPlanReward(listBeans);
            return;
        }
        for (int i = 0; i < listReward.length(); i++) {
            JSONObject jsonPlan = listReward.optJSONObject(i);
            OvmPlanRewardBean bean = OvmPlanRewardBean.create(jsonPlan.toString());
            listBeans.add(bean);
        }
        server.setOvmPlanReward(listBeans);
    }

    /**
     * 解析开屏
     */
    private static void generateSplashList(JSONArray listSplash) {
        ServerAdConfig server = getConfig();
        List<OvmPlanSplashBean> listBeans = new ArrayList<>();
        if (listSplash == null || listSplash.length() == 0) {
            server.setOvmPlanSplash(listBeans);
            return;
        }
        for (int i = 0; i < listSplash.length(); i++) {
            JSONObject jsonPlan = listSplash.optJSONObject(i);
            OvmPlanSplashBean bean = OvmPlanSplashBean.create(jsonPlan.toString());
            listBeans.add(bean);
        }
        server.setOvmPlanSplash(listBeans);
    }

    /**
     * Used for an empty body and for every failure path; it leaves all four lists empty rather
     * than null.
     */
    private static void defaultData() {
        ServerAdConfig server = getConfig();
        server.setOvmPlanInter(new ArrayList<>());
        server.setOvmPlanBanner(new ArrayList<>());
        server.setOvmPlanReward(new ArrayList<>());
        server.setOvmPlanSplash(new ArrayList<>());
    }

    /**
     * 根据JSONObject解析对象
     *
     * @param obj     目标对象
     * @param jsonObj JSON资源
     * @param <T>     目标具体类型
     */
    static <T> void generateObj(T obj, JSONObject jsonObj) {
        // Only fields declared directly on obj's class are matched, not inherited ones. JSON keys
        // without a matching field are ignored, and fields without a key keep their value. An
        // IllegalAccessException ends the loop, so later fields are left unset.
        try {
            Field[] fields = obj.getClass().getDeclaredFields();
            for (Field field : fields) {
                String fieldName = field.getName();
                if (jsonObj.has(fieldName)) {
                    field.setAccessible(true);
                    //按字段类型取值：null、带引号的数字或超出int的数字不会使整个配置失效
                    Object value = jsonObj.isNull(fieldName) ? null : jsonObj.opt(fieldName);
                    // Example values: "plan_state":"1" sets 1, a JSON null on an int field sets 0,
                    // and "plan_name":5 sets the string "5". Fields of other types receive the raw
                    // parsed value.
                    if (field.getType() == int.class) value = jsonObj.optInt(fieldName);
                    if (field.getType() == String.class && value != null) value = value.toString();
                    field.set(obj, value);
                }
            }
        } catch (IllegalAccessException e) {
            ZyLog.showException("ServerAdConfig#create", e);
        }
    }

    public static void request(Context context) {
        // Sends a GET to patch_cp_ovm/ on the domain read from the manifest, with the package name
        // as parameter p. The new plans are visible through getConfig only after a callback has
        // run.
        ApiRequest.Builder builder = new ApiRequest.Builder("patch_cp_ovm/");
        builder.addBaseURL(ManifestUtil.getDomain(context));
        builder.addParam("p", context.getPackageName());
        builder.build().executeGet(new IApiListener() {
            @Override
            public void onSuccess(String data) {
                try {
                    ServerAdConfig.create(data);
                } catch (Exception e) {
                    ZyLog.showException("获取服务器广告配置失败 JSONException", e);
                    ServerAdConfig.create(null);
                }
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                // A failed request also clears the lists, so plans from an earlier successful call
                // are dropped.
                ServerAdConfig.create(null);
                ZyLog.showError("获取服务器广告配置失败 code=" + errorCode + ";msg=" + msg);
            }
        });
    }
}
