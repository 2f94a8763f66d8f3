/*
 * Loads the channel settings from a JSON file in the app's assets into one shared SdkProperties,
 * which init and analytics code read later. get() returns the lazily created singleton, and
 * properties() returns nothing until init has succeeded.
 */
package com.evrimex.base.data;

import android.content.Context;

import com.evrimex.base.util.common.ZyLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * 读取 assets 中的配置文件，仅加载一次
 */
public final class SdkConfig {
    private static final String FILE_NAME = "zy_sdk_config.json";
    private SdkProperties properties;

    public static SdkConfig get() {
        return SingleTon.config;
    }

    public synchronized void init(Context context) {
        // Once parsing has succeeded, later calls return early. After a failure properties stays
        // null, so the next init tries again.
        if (properties != null) {
            return;
        }
        try (InputStream in = context.getApplicationContext().getAssets().open(FILE_NAME)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // The whole file is buffered and decoded as UTF-8 before parsing. Any read or JSON
            // error is logged and leaves properties null.
            properties = new SdkProperties(new JSONObject(out.toString(StandardCharsets.UTF_8.name())));
        } catch (Exception e) {
            ZyLog.showException("SdkConfig#init", e);
        }
    }

    /**未加载时返回null*/
    public SdkProperties properties() {
        return properties;
    }

    private static final class SingleTon {
        private static final SdkConfig config = new SdkConfig();
    }
}
