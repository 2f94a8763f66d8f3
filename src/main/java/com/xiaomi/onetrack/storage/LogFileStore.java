/*
 * Keeps encrypted records in a per-day file under the app's files directory and gates their
 * upload. Writes append one JSON record of type and data as a line to the file named from today's
 * date, readRecords decodes today's lines back, and clearFiles deletes older files. The storage
 * methods are synchronized on the class, so appends, reads and deletions never overlap. The
 * volatile hasData and uploading flags decide whether upload queues a task, and reporting
 * permission is kept as marker files in the files directory.
 */
package com.xiaomi.onetrack.storage;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.xiaomi.onetrack.api.UploadCallback;
import com.xiaomi.onetrack.app.AppContext;
import com.xiaomi.onetrack.codec.Encoder;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.TaskExecutor;

import mimo_1011.s.s.s;

import org.json.JSONObject;

public class LogFileStore {
    public static final long KIND_TWO = 2L;
    public static final long KIND_ONE = 1L;
    public static final long KIND_ZERO = 0L;
    private static final String TAG = s.d(new byte[0], "");
    private static final String LOG_DIR_NAME = s.d(new byte[0], "");
    private static String FILE_NAME_FORMAT = s.d(new byte[0], "");
    public static final String KEY_TYPE = s.d(new byte[0], "");
    public static final String KEY_DATA = s.d(new byte[0], "");
    private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(s.d(new byte[0], ""));
    private static boolean enabled = false;
    /**
     * Starts true, so the first upload attempt in a process can run before any write or read has
     * been seen.
     */
    private static volatile boolean hasData = true;
    /**
     * Set by upload before its task is queued; only setUploading(false) resets it, and until then
     * canUpload returns false.
     */
    private static volatile boolean uploading = false;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void write(String type, String data) {
        appendRecord(type, data);
    }

    private static synchronized void appendRecord(String type, String data) {
        String date = DATE_FORMAT.format(new Date());
        // The name comes from the current date, so records written after the day changes go to a
        // new file.
        String fileName = String.format(FILE_NAME_FORMAT, date);
        File file = new File(getLogDir(), fileName);
        FileWriter fileWriter = null;
        BufferedWriter bufferedWriter = null;
        try {
            if (!file.exists()) {
                if (file.getParentFile().exists()) {
                    file.createNewFile();
                } else {
                    // The missing parent directories are created first, because createNewFile
                    // throws IOException when the parent is absent.
                    new File(file.getParentFile().getAbsolutePath()).mkdirs();
                    file.createNewFile();
                }
            }
            JSONObject json = new JSONObject();
            json.put(KEY_TYPE, type);
            json.put(KEY_DATA, data);
            // Each record goes from JSON to StorageHelper.encrypt to Encoder.encode and then onto
            // one line. readRecords reverses this one line at a time, which is why newLine
            // follows.
            byte[] encrypted = StorageHelper.encrypt(json.toString());
            // Append mode keeps the records already in today's file.
            fileWriter = new FileWriter(file, true);
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(Encoder.encode(encrypted));
            bufferedWriter.newLine();
            // Reached only after a successful write; any exception skips it and the record is lost
            // after logging.
            hasData = true;
        } catch (Exception e) {
            Logger.error(TAG, s.d(new byte[0], "") + e.toString());
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(bufferedWriter);
            IoUtils.closeQuietly(fileWriter);
        }
    }

    public static boolean setUploading(boolean value) {
        uploading = value;
        return value;
    }

    private static String getLogDir() {
        return AppContext.get().getFilesDir().getAbsolutePath() + File.separator + LOG_DIR_NAME;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isReportingAllowed() {
        // True whenever this marker file is absent, including before setReportingAllowed has ever
        // run.
        return !new File(AppContext.get().getFilesDir(), s.d(new byte[0], "")).exists();
    }

    public static boolean canUpload() {
        return !uploading && hasData;
    }

    public static synchronized void upload(UploadCallback uploadCallback) {
        // Returns when a task is already queued or when nothing is known to be stored.
        if (!canUpload()) {
            return;
        }
        // A null callback or a present marker returns without setting uploading, so a later call
        // can still start an upload.
        if (uploadCallback != null && isReportingAllowed()) {
            uploading = true;
            TaskExecutor.execute(new UploadTask(uploadCallback));
        }
    }

    public static void writeAsync(final String type, final String data) {
        // Returns at once; appendRecord's class lock still orders the write against reads and
        // clears.
        TaskExecutor.execute(new WriteTask(type, data));
    }

    public static void setReportingAllowed(boolean allowed) {
        File allowedMarker = new File(AppContext.get().getFilesDir(), s.d(new byte[0], ""));
        File disallowedMarker = new File(AppContext.get().getFilesDir(), s.d(new byte[0], ""));
        try {
            // On success exactly one of the two markers remains. If createNewFile throws, the
            // other marker is left as it was.
            if (allowed) {
                allowedMarker.createNewFile();
                if (disallowedMarker.exists()) {
                    disallowedMarker.delete();
                }
            } else {
                disallowedMarker.createNewFile();
                if (allowedMarker.exists()) {
                    allowedMarker.delete();
                }
            }
        } catch (IOException e) {
            Logger.error(TAG, s.d(new byte[0], "") + allowed + s.d(new byte[0], ""), e);
        }
    }

    /** Deletes the log files; today's file is kept unless {@code deleteAll} is set. */
    public static synchronized void clearFiles(final boolean deleteAll) {
        try {
            File file = new File(getLogDir());
            if (file.exists() && file.isDirectory()) {
                String date = DATE_FORMAT.format(new Date());
                // Rebuilt the same way as in appendRecord, so today's file is recognised and kept
                // when deleteAll is false.
                String fileName = String.format(FILE_NAME_FORMAT, date);
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    // Only plain files are removed, and the name match ignores case.
                    if (files[i].isFile() && (deleteAll || !files[i].getName().equalsIgnoreCase(fileName))) {
                        files[i].delete();
                    }
                }
                // hasData is cleared only when nothing at all is left, so a kept file for today
                // leaves it set.
                if (file.listFiles().length == 0) {
                    hasData = false;
                }
                return;
            }
            // A missing log directory means nothing is stored.
            hasData = false;
        } catch (Exception e) {
            Logger.error(TAG, s.d(new byte[0], "") + e.toString());
            e.printStackTrace();
        }
    }

    /** Reads today's records, keeping at most the last 200; null if there is no file for today. */
    public static synchronized List<JSONObject> readRecords() {
        String date = DATE_FORMAT.format(new Date());
        String fileName = String.format(FILE_NAME_FORMAT, date);
        File file = new File(getLogDir(), fileName);
        if (!file.exists()) {
            // Null, not an empty list, when there is no file for today; an existing file whose
            // lines all fail to decode gives an empty list.
            return null;
        }
        List<JSONObject> records = new ArrayList<>();
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(file);
            bufferedReader = new BufferedReader(fileReader);
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                // The try around each line skips a corrupt line and keeps reading the rest.
                try {
                    String decrypted = StorageHelper.decrypt(Encoder.decode(line));
                    records.add(new JSONObject(decrypted));
                } catch (Exception e) {
                    Logger.error(TAG, s.d(new byte[0], "") + e.toString());
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, s.d(new byte[0], "") + e.toString());
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(bufferedReader);
            IoUtils.closeQuietly(fileReader);
        }
        if (records.size() > 200) {
            // Lines are appended in order, so this keeps the newest ones; 250 records leave
            // indices 50 to 249.
            records = records.subList(records.size() - 200, records.size());
        }
        if (records.size() > 0) {
            // An empty result leaves hasData unchanged.
            hasData = true;
        }
        return records;
    }
}
