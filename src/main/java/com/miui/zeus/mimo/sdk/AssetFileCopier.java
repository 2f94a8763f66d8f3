/*
 * Copies one asset from the app package to a file path, skipping the write when the existing
 * file's hash already equals the asset's hash.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 用于拷贝assets中的文件到指定路径
 */
public class AssetFileCopier {
    private static final String TAG = mimo_1011.s.s.s.d(new byte[]{},"");

    /**
     * 拷贝assets中的文件到指定路径.
     * 通过比较hash值来判断是否需要拷贝
     * @param context 上下文
     * @param entryName apk中assets下，需要拷贝文件相对路径
     *                  例如：assets/sub/xxx.so，则应传入sub/xxx.so
     * @param path 拷贝到的目标路径
     */
    public static void copyAssetIfChanged(Context context, String entryName, String path) {
        InputStream entryStream = null;
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            AssetManager assetManager = context.getAssets();
            entryStream = assetManager.open(entryName);
            // Reads the whole asset into memory, since its bytes are needed for both the hash and
            // the write.
            byte[] entryBytes = IoUtils.readBytes(entryStream);

            File savedFile = new File(path);
            if (savedFile.exists()) {
                fileInputStream = new FileInputStream(savedFile);
                byte[] fileBytes = IoUtils.readBytes(fileInputStream);
                String fileMd5 = HashUtils.hash(fileBytes);
                String entryMd5 = HashUtils.hash(entryBytes);
                // The copy is skipped only when the existing file's hash is non-empty and equal to
                // the asset's hash; otherwise the file is overwritten.
                if (!TextUtils.isEmpty(fileMd5) && fileMd5.equals(entryMd5)) {
                    return;
                }
            }

            // FileOutputStream truncates the file first. A missing parent directory is not created
            // here, so that case throws and is logged.
            fileOutputStream = new FileOutputStream(savedFile);
            fileOutputStream.write(entryBytes);
            fileOutputStream.flush();
        } catch (Exception e) {
            // Errors are logged, not rethrown, so the caller cannot tell whether the copy
            // happened.
            Log.e(LogUtils.formatTag(TAG), mimo_1011.s.s.s.d(new byte[]{},""), e);
        } finally {
            IoUtils.closeQuietly(entryStream);
            IoUtils.closeQuietly(fileInputStream);
            IoUtils.closeQuietly(fileOutputStream);
        }
    }
}
