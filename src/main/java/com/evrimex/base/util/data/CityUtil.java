/*
 * Fetches the player's city from the config server's "patch_cp_city/" endpoint, keyed by the app's
 * package name, and keeps it in a process-wide singleton so that plan city lists can be matched
 * against it. getPlayerCity only starts the request and returns at once. The field stays null
 * until the answer arrives, and until then isHitCity answers false. ResIdHelper must already hold
 * a context before the request is built.
 */
package com.evrimex.base.util.data;

import com.evrimex.base.util.common.ManifestUtil;
import com.evrimex.base.util.common.ZyLog;
import com.evrimex.base.util.net.ApiRequest;
import com.evrimex.base.util.net.IApiListener;
import com.evrimex.base.util.ui.ResIdHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 玩家所在城市，由配置服务器返回
 */
public final class CityUtil {
    /**
     * Null until an answer carrying a "city" key arrives. An answer without that key sets it back
     * to null, while a failed request or an unparsable body leaves it as it was.
     */
    private String city;

    public static CityUtil getInstance() {
        return SingleTon.instance;
    }

    /**
     * Asynchronous: the listener writes the city later, so reading it right after this call still
     * sees the old value.
     */
    public void getPlayerCity() {
        ApiRequest.Builder builder = new ApiRequest.Builder("patch_cp_city/");
        builder.addBaseURL(ManifestUtil.getDomain(ResIdHelper.get().getContext()));
        builder.addParam("p", ResIdHelper.get().getContext().getPackageName());
        builder.build().executeGet(new IApiListener() {
            @Override
            public void onSuccess(String data) {
                try {
                    city = new JSONObject(data).optString("city", null);
                } catch (JSONException e) {
                    ZyLog.showException("CityUtil#getPlayerCity", e);
                }
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                ZyLog.showError("获取城市失败 code=" + errorCode + ";msg=" + msg);
            }
        });
    }

    /**城市未知时不命中*/
    public boolean isHitCity(List<String> cities) {
        // Exact match via contains: with city "上海", ["上海", "杭州"] hits but ["上海市"] misses.
        return city != null && cities != null && cities.contains(city);
    }

    /**
     * Holder class: the JVM creates the instance on the first getInstance call, once and
     * thread-safely.
     */
    private static final class SingleTon {
        private static final CityUtil instance = new CityUtil();
    }
}
