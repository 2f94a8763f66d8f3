/*
 * Reads the zy_domain string from the application's manifest meta-data.
 */
package com.evrimex.base.util.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 读取 AndroidManifest 中 application 的 meta-data
 */
public final class ManifestUtil {

    /**配置服务器地址*/
    public static String getDomain(Context context) {
        Context app = context.getApplicationContext();
        try {
            ApplicationInfo info = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            // Returns null when there is no meta-data or no zy_domain key. It also returns null
            // when the value is not a string, because Bundle.getString does not convert other
            // types.
            return info.metaData == null ? null : info.metaData.getString("zy_domain");
        } catch (PackageManager.NameNotFoundException e) {
            ZyLog.showException("ManifestUtil#getDomain", e);
            return null;
        }
    }
}
