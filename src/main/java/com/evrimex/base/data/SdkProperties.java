/*
 * Wraps the parsed config JSON and keeps only the channel_args object and the privacy_url string.
 */
package com.evrimex.base.data;

import org.json.JSONObject;

/**
 * 配置文件中的渠道参数
 */
public final class SdkProperties {
    private final JSONObject channelArgs;
    private final String privacyUrl;

    /**
     * The constructor is package-private, so only the config loader builds it. A missing
     * channel_args gives null, and a missing privacy_url gives an empty string.
     */
    SdkProperties(JSONObject json) {
        channelArgs = json.optJSONObject("channel_args");
        privacyUrl = json.optString("privacy_url");
    }

    /**渠道参数：默认广告位 pos_splash、pos_banner、pos_inter、pos_reward、pos_refresh 等*/
    public JSONObject getChannelArgs() {
        return channelArgs;
    }

    /**隐私协议地址*/
    public String getPrivacyUrl() {
        return privacyUrl;
    }
}
