/*
 * Wraps Umeng analytics setup and event calls behind one singleton. The app key and channel come
 * from umeng_key and umeng_channel in the config's channel arguments. preInit loads the config
 * itself and must come before realInit, which reads the same values but loads nothing.
 */
package com.evrimex.base.data;

import android.app.Application;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import org.json.JSONObject;

import java.util.Map;

/**
 * 友盟统计的封装，appkey 和渠道来自配置文件的渠道参数
 */
public final class UMengSDK {

    public static UMengSDK sdk() {
        return SingleTon.sdk;
    }

    /**预初始化，不采集数据*/
    public void preInit(Application application) {
        SdkConfig.get().init(application);
        UMConfigure.preInit(application, arg("umeng_key"), arg("umeng_channel"));
    }

    /**正式初始化*/
    public void realInit(Context context) {
        UMConfigure.init(context, arg("umeng_key"), arg("umeng_channel"), UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    public void customEvent(Context context, String event, Map<String, Object> params) {
        MobclickAgent.onEventObject(context, event, params);
    }

    public void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    /**
     * Returns null when the config is not loaded or has no channel_args. Returns an empty string
     * when the key is absent.
     */
    private String arg(String key) {
        SdkProperties properties = SdkConfig.get().properties();
        JSONObject args = properties == null ? null : properties.getChannelArgs();
        return args == null ? null : args.optString(key);
    }

    private static final class SingleTon {
        private static final UMengSDK sdk = new UMengSDK();
    }
}
