/*
 * Copies selected entries of a zip archive into a destination directory, naming each file by the
 * last path segment of the entry. When several entries share that name, the one whose second-last
 * segment ranks earliest in an ordered list of device ABI strings wins. getSupportedAbis builds
 * that list once per call; extractEntries walks the entries in a single pass, records in a map
 * which segment each name came from, and overwrites the destination file whenever a better-ranked
 * entry appears. Failures are logged, not thrown.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipExtractor {
    private static final String LOG_TAG = mimo_1011.s.s.s.d(new byte[]{},"");
    private static final String DEFAULT_ABI = mimo_1011.s.s.s.d(new byte[]{},"");

    public static void extractEntries(Context context, String zipFilePath, String destFilePath) {

        if (zipFilePath != null && !zipFilePath.endsWith(File.separator)) {
            zipFilePath = zipFilePath + File.separator;
        }
        // A trailing separator is added so file names can be appended directly.
        if (destFilePath != null && !destFilePath.endsWith(File.separator)) {
            destFilePath = destFilePath + File.separator;
        }
        // Maps each output file name to the second-last segment of the entry last chosen for it.
        Map<String, String> soCpuTypes = new HashMap<>();
        ZipFile zipFile = null;
        try {
            List<String> abiList = getSupportedAbis(context);
            zipFile = new ZipFile(zipFilePath);
            Enumeration<?> enumeration = zipFile.entries();
            // One 1 KB buffer is reused for every entry.
            byte[] buffer = new byte[1024];
            while (enumeration.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) enumeration.nextElement();
                String zipEntryName = entry.getName();
                LogUtils.d(LOG_TAG, mimo_1011.s.s.s.d(new byte[]{},"") + zipEntryName);

                // Skips directories and entries that fail the two name filters.
                if (!zipEntryName.startsWith(mimo_1011.s.s.s.d(new byte[]{},""))
                        || zipEntryName.contains(mimo_1011.s.s.s.d(new byte[]{},"")) || entry.isDirectory()) {
                    continue;
                }

                String soName = getLastSegment(entry.getName());
                String cpuType = getSecondLastSegment(entry.getName());
                String existCpuType = soCpuTypes.get(soName);
                // The first entry for a name is always taken; a later one replaces it only when it
                // ranks strictly earlier. For example, with the list [A, B, default], an entry
                // under B is taken at index 1, then one under A replaces it at index 0, and one
                // under default is skipped because 2 ≥ 0. A segment not in the list has index -1
                // and never replaces.
                if (!TextUtils.isEmpty(existCpuType)) {
                    int newIndex = indexOfIgnoreCase(abiList, cpuType);
                    int existIndex = indexOfIgnoreCase(abiList, existCpuType);
                    if (newIndex < 0 || newIndex >= existIndex) {
                        continue;
                    }
                }

                LogUtils.d(LOG_TAG, mimo_1011.s.s.s.d(new byte[]{},"") + cpuType);

                // The map is updated before the copy, so this entry stays recorded even if the
                // copy below fails.
                soCpuTypes.put(soName, cpuType);

                File soFile = new File(destFilePath + soName);
                if (soFile.exists()) {
                    soFile.delete();
                }
                InputStream in = null;
                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(soFile);
                    in = new BufferedInputStream(zipFile.getInputStream(entry));
                    int count = -1;
                    while ((count = in.read(buffer, 0, buffer.length)) != -1) {
                        fileOutputStream.write(buffer, 0, count);
                    }
                } catch (Exception e) {
                    Log.e(LogUtils.formatTag(LOG_TAG), mimo_1011.s.s.s.d(new byte[]{},""), e);
                    soFile.delete(); // 不留下不完整的库文件
                } finally {
                    IoUtils.closeQuietly(in);
                    IoUtils.closeQuietly(fileOutputStream);
                }
            }
            zipFile.close();
        } catch (Exception e) {
            Log.e(LogUtils.formatTag(LOG_TAG), mimo_1011.s.s.s.d(new byte[]{},""), e);
        } finally {
            if (null != zipFile) {
                try {
                    zipFile.close();
                } catch (Exception e) {
                    Log.e(LogUtils.formatTag(LOG_TAG), mimo_1011.s.s.s.d(new byte[]{},""), e);
                }
            }
        }

    }

    /**
     * Returns the input unchanged when it is null or when the split yields no segments.
     * String.split treats the separator as a regular expression.
     */
    private static String getLastSegment(String value) {
        String rst = value;
        if (value != null) {
            String[] segments = value.split(mimo_1011.s.s.s.d(new byte[]{},""));
            if (segments != null && segments.length > 0) {
                rst = segments[segments.length - 1];
            }
        }
        return rst;
    }

    /**
     * With fewer than two segments, the result is DEFAULT_ABI, so such an entry ranks with the
     * default.
     */
    private static String getSecondLastSegment(String value) {
        if (value != null) {
            String[] segments = value.split(mimo_1011.s.s.s.d(new byte[]{},""));
            if (segments != null && segments.length > 1) {
                return segments[segments.length - 2];
            }
        }
        return DEFAULT_ABI;
    }

    /**
     * Looks up a class by name and reads one of its declared fields, by reflection, from this
     * app's ApplicationInfo. Any failure yields null.
     */
    private static String readPrimaryCpuAbi(Context context) {
        String abi = null;
        try {
            ApplicationInfo ai = context.getApplicationInfo();
            Class c = Class.forName(mimo_1011.s.s.s.d(new byte[]{},""));
            Field abiField = c.getDeclaredField(mimo_1011.s.s.s.d(new byte[]{},""));
            abiField.setAccessible(true);
            abi = (String) abiField.get(ai);
        } catch (Throwable e) {
            // nothing to do
        }
        return abi;
    }

    // 如果支持多个cpu类型，按支持顺序排序
    private static List<String> getSupportedAbis(Context context) {
        List<String> abiList = new ArrayList<>();
        String primaryAbi = readPrimaryCpuAbi(context);
        if (!TextUtils.isEmpty(primaryAbi)) {
            abiList.add(primaryAbi);
        }
        String cpuName = SystemPropertyUtils.get(mimo_1011.s.s.s.d(new byte[]{},""), "");
        if (!TextUtils.isEmpty(cpuName)) {
            abiList.add(cpuName);
        }
        cpuName = SystemPropertyUtils.get(mimo_1011.s.s.s.d(new byte[]{},""), "");
        if (!TextUtils.isEmpty(cpuName)) {
            abiList.add(cpuName);
        }
        cpuName = SystemPropertyUtils.get(mimo_1011.s.s.s.d(new byte[]{},""), "");
        if (!TextUtils.isEmpty(cpuName)) {
            String[] cpuAbis = cpuName.split(mimo_1011.s.s.s.d(new byte[]{20},""));
            for (int i = 0; cpuAbis!=null && i < cpuAbis.length; i++) {
                if (!TextUtils.isEmpty(cpuAbis[i])) {
                    abiList.add(cpuAbis[i]);
                }
            }
        }
        abiList.add(DEFAULT_ABI);
        return abiList;
    }

    /**
     * A case-insensitive linear search that returns -1 for a null list, an empty item or no match.
     */
    private static int indexOfIgnoreCase(List<String> list, String item) {
        for (int i = 0; list!=null && i < list.size(); i++) {
            if (!TextUtils.isEmpty(item) && item.equalsIgnoreCase(list.get(i))) {
                return i;
            }
        }
        return -1;
    }
}
