/*
 * Stores tracked events in a local SQLite table and hands them back in bounded batches for upload.
 * A single shared instance is created through init or getInstance, and its constructor opens the
 * helper and queues a trim task on DbExecutor. enqueueTask moves inserts onto DbExecutor, and
 * loadBatch selects rows whose retry interval for their level has elapsed. deleteByIds or
 * deleteBatch then remove rows by id. loadBatch, trimOldEntries, insert and both delete methods
 * lock on the dbHelper instance, so these operations run one at a time.
 */
package com.xiaomi.onetrack.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.core.RuleTask;
import com.xiaomi.onetrack.database.executor.DbExecutor;
import com.xiaomi.onetrack.database.model.DataItem;
import com.xiaomi.onetrack.database.result.BatchResult;
import com.xiaomi.onetrack.policy.RetryPolicy;
import com.xiaomi.onetrack.util.Logger;

import java.util.ArrayList;

import mimo_1011.s.s.s;

public class EventDatabaseManager {
    /**
     * Set once by init under the class lock, and read without a lock by getInstance.
     */
    private static EventDatabaseManager sInstance;
    private static final String TAG = s.d(new byte[]{}, "");
    private static final String sortOrder = s.d(new byte[]{}, "");
    /**
     * Upper bound on the rows loadBatch returns per call; the scan stops as soon as this many rows
     * have qualified.
     */
    private static final int MAX_BATCH_SIZE = 100;
    private static final int MAX_DB_SIZE_BYTES = 204800;
    private static final int RETENTION_DAYS = 7;
    private static final int CLEANUP_INTERVAL = 300;
    /**
     * isIntervalPassed never reports a row at or above this level as due, and trimOldEntries
     * passes this value as the only whereArgs entry when it selects rows to delete.
     */
    private static final int MAX_LEVEL = 4;
    /**
     * Also serves as the monitor that serializes database access in this class.
     */
    private final DatabaseHelper dbHelper;

    private EventDatabaseManager() {
        Context context = AppContext.getContext();
        dbHelper = new DatabaseHelper(context);
        // Runs before init publishes the instance, so the first trim is queued as soon as the
        // singleton is built.
        scheduleCleanup();
    }

    /**
     * 清空数据库
     */
    private void clearAll() {
        try {
            // The null where clause and args delete every row. loadBatch calls this while it
            // already holds the dbHelper lock, which works because Java monitors are reentrant.
            // Any failure is only printed.
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete(s.d(new byte[]{}, ""), null, null);
            Logger.debug(TAG, s.d(new byte[]{}, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 批量读取
     *
     * @return 读取结果
     */
    public BatchResult loadBatch() {
        // Rows are scanned in sortOrder, and rows whose level interval has not passed are skipped,
        // so the list can be shorter than MAX_BATCH_SIZE even when more rows exist.
        synchronized (dbHelper) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = dbHelper.getReadableDatabase();

                cursor = db.query(s.d(new byte[]{}, ""), null, null, null, null, null, sortOrder);
                int idIndex = cursor.getColumnIndex(s.d(new byte[]{}, ""));
                int typeIndex = cursor.getColumnIndex(s.d(new byte[]{}, ""));
                int statusIndex = cursor.getColumnIndex(s.d(new byte[]{}, ""));
                int extraIndex = cursor.getColumnIndex(s.d(new byte[]{}, ""));
                int timeIndex = cursor.getColumnIndex(s.d(new byte[]{}, ""));
                int dataIndex = cursor.getColumnIndex(s.d(new byte[]{}, ""));
                int levelIndex = cursor.getColumnIndex(s.d(new byte[]{}, ""));
                ArrayList<DataItem> uploadItemList = new ArrayList<DataItem>();
                int count = 0;
                // Sampled once, so every row in this batch is judged against the same instant.
                long curTime = System.currentTimeMillis();
                // Loop through cursor
                while (cursor.moveToNext()) {
                    int level = cursor.getInt(levelIndex);
                    long time = cursor.getLong(timeIndex);
                    if (isIntervalPassed(curTime, time, level)) {
                        int id = cursor.getInt(idIndex);
                        String data = cursor.getString(dataIndex);
                        DataItem uploadItem = new DataItem();
                        uploadItem.setData(data);
                        uploadItem.setId(id);
                        uploadItem.setTime(time);
                        uploadItem.setLevel(level);
                        uploadItemList.add(uploadItem);
                        count++;
                        // Example: when the 100th qualifying row is added, the loop breaks with
                        // the cursor still on that row.
                        if (count >= MAX_BATCH_SIZE) {
                            break;
                        }
                    }
                }
                boolean end;
                if (uploadItemList.size() > 0) {
                    Logger.debug(TAG, s.d(new byte[]{}, "") + uploadItemList.size());
                    // After a break the cursor still sits on a row, so end is false even if that
                    // row was the last one. Only a scan that moves past the final row yields true.
                    end = cursor.isAfterLast();
                    if (end) {
                        Logger.debug(TAG, s.d(new byte[]{}, ""));
                    }
                } else {
                    // 没有可上传的记录时视为已读完
                    end = true;
                }
                // count always equals uploadItemList.size(), since the two grow together.
                return new BatchResult(count, uploadItemList, end);

            } catch (SQLiteBlobTooBigException ex) {
                Logger.error(TAG, s.d(new byte[]{}, ""), ex);
                // When a row is too large for the cursor, the table is emptied and null is
                // returned. Callers must handle null here and for any other failure.
                clearAll();
                return null;
            } catch (Exception e) {
                Logger.debug(TAG, "", e);
                return null;
            } finally {
                if (cursor != null) {
                    // Closed on every exit path, including the returns inside try.
                    cursor.close();
                }
            }
        }
    }

    public void scheduleCleanup() {
        // Queues trimOldEntries on DbExecutor together with the value 1000L instead of running it
        // on the caller's thread.
        DbExecutor.execute(new Runnable() {
            @Override
            public void run() {
                trimOldEntries();
            }
        }, 1000L);
    }

    public static EventDatabaseManager getInstance() {
        // This check is unsynchronized, but init repeats it under the class lock, so at most one
        // instance is built.
        if (sInstance == null) {
            init(AppContext.getContext());
        }
        return sInstance;
    }

    public void trimOldEntries() {
        synchronized (dbHelper) {
            Cursor cursor = null;
            // MAX_LEVEL is widened to long only so it can be turned into the string argument
            // below.
            long largeLevelThreshold = MAX_LEVEL;
            try {

                SQLiteDatabase db = dbHelper.getWritableDatabase();
                int count;
                String whereClause = s.d(new byte[]{}, "");
                String[] whereArgs = {Long.toString(largeLevelThreshold)};
                // The cursor only reveals whether any row matches. The delete below reuses the
                // same clause and args, so it runs only when at least one match was seen.
                cursor = db.query(s.d(new byte[]{}, ""), new String[]{s.d(new byte[]{}, "")}, whereClause, whereArgs, null, null, sortOrder);
                if (cursor.getCount() != 0) {
                    count = db.delete(s.d(new byte[]{}, ""), whereClause, whereArgs);
                    Logger.debug(TAG, s.d(new byte[]{}, "") + count);
                }
                if (Logger.DEBUG) {
                    Logger.debug(TAG, s.d(new byte[]{}, "") + getRowCount());
                }
            } catch (Exception e) {
                // Failures are logged at info level, and this trim pass is skipped.
                Logger.info(TAG, s.d(new byte[]{}, "") + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    public long getRowCount() {
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Counts rows without locking. It returns 0 on failure, which callers cannot tell
            // apart from an empty table.
            return DatabaseUtils.queryNumEntries(db, s.d(new byte[]{}, ""));
        } catch (Exception e) {
            Logger.error(TAG, s.d(new byte[]{}, "") + e.getMessage());
        }
        return 0;
    }

    public static void init(Context context) {
        // Double-checked: the outer test avoids the class lock once the instance exists, and the
        // inner test stops a thread that waited from building a second one. The context argument
        // is not read; the constructor fetches its own from AppContext.
        if (sInstance == null) {
            synchronized (EventDatabaseManager.class) {
                if (sInstance == null) {
                    sInstance = new EventDatabaseManager();
                }
            }
        }
    }

    public void enqueueTask(final RuleTask ruleTask) {
        try {
            // On the DbExecutor thread, the root item is inserted first, then each child in order.
            // A failed insert returns -1 inside insert and does not stop the remaining children.
            DbExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    insert(ruleTask.getDataItem());
                    for (RuleTask task : ruleTask.getChildren()) {
                        insert(task.getDataItem());
                    }
                }
            });
        } catch (Throwable e) {
            // Catches only failures to submit the task. Errors inside run happen later, on the
            // executor thread.
            Logger.debug(TAG, s.d(new byte[]{}, "") + e.getMessage());
        }

    }

    /**
     * 插入数据
     *
     * @param dataItem 数据
     * @return 插入的数据id
     */
    private long insert(DataItem dataItem) {
        synchronized (dbHelper) {
            try {
                // Invalid items are logged with their extra value and skipped, returning -1.
                if (dataItem.isValid()) {
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    // Create a new map of values, where column names are the keys
                    ContentValues values = new ContentValues();
                    values.put(s.d(new byte[]{}, ""), dataItem.getType());
                    values.put(s.d(new byte[]{}, ""), dataItem.getStatus());
                    values.put(s.d(new byte[]{}, ""), dataItem.getExtra());
                    values.put(s.d(new byte[]{}, ""), dataItem.getTime());
                    values.put(s.d(new byte[]{}, ""), dataItem.getData());
                    // SQLiteDatabase.insert returns -1 when the insert fails, so callers cannot
                    // tell this case from an invalid item.
                    long newRowId = db.insert(s.d(new byte[]{}, ""), null, values);
                    Logger.debug(TAG, s.d(new byte[]{}, "") + newRowId);
                    if (Logger.DEBUG) {
                        Logger.debug(TAG, s.d(new byte[]{}, "") + getRowCount());
                    }
                    return newRowId;
                } else {
                    Logger.warn(TAG, s.d(new byte[]{}, "") + dataItem.getExtra());
                }
            } catch (Throwable e) {
                Logger.debug(TAG, s.d(new byte[]{}, "") + e.getMessage());
            }
        }
        return -1;
    }

    public int deleteByIds(ArrayList<Integer> ids) {
        synchronized (dbHelper) {
            try {
                // A null or empty list returns 0 without opening the database.
                if (ids != null && ids.size() != 0) {
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    // The initial capacity is estimated from the first id's digit count. For ids
                    // 7, 12, 300 it is 16 + (1 + 1) * 3 = 22, and the builder grows if later ids
                    // are longer.
                    StringBuilder sb = new StringBuilder(16 + (Long.toString(ids.get(0)).length() + 1) * ids.size());
                    sb.append(s.d(new byte[]{}, "")).append(s.d(new byte[]{}, ""));
                    sb.append(ids.get(0));
                    int i = 1;
                    // Each id after the first is appended after a separator, which builds one
                    // where clause so that all ids go into a single delete call.
                    for (int size = ids.size(); i < size; i++) {
                        sb.append(s.d(new byte[]{}, "")).append(ids.get(i));
                    }
                    sb.append(s.d(new byte[]{}, ""));
                    // whereArgs is null because the ids are written into the clause itself.
                    int count = db.delete(s.d(new byte[]{}, ""), sb.toString(), null);
                    Logger.debug(TAG, s.d(new byte[]{}, "") + count);
                    if (Logger.DEBUG) {
                        Logger.debug(TAG, s.d(new byte[]{}, "") + getRowCount());
                    }
                    return count;
                }
                return 0;
            } catch (Exception e) {
                Logger.error(TAG, s.d(new byte[]{}, "") + e);
            }
        }
        return 0;
    }

    public void deleteBatch(ArrayList<Integer> ids) {
        synchronized (dbHelper) {
            // Returns at once on null or empty input, while still inside the lock.
            if (ids == null || ids.size() <= 0) {
                return;
            }
            try {
                SQLiteDatabase db = null;
                try {
                    db = dbHelper.getWritableDatabase();
                    // All per-id statements share one transaction, so either every delete commits
                    // or none does.
                    db.beginTransaction();

                    for (int id : ids) {
                        String formatSql = s.d(new byte[]{}, "");
                        String sql = String.format(formatSql, s.d(new byte[]{}, ""), s.d(new byte[]{}, ""), s.d(new byte[]{}, ""), s.d(new byte[]{}, ""), id);
                        db.execSQL(sql);
                    }
                    // Reached only if every execSQL succeeded; otherwise endTransaction below
                    // rolls the deletes back.
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    Logger.error(TAG, s.d(new byte[]{}, "") + e.getMessage());
                } finally {
                    try {
                        if (db != null) {
                            // endTransaction commits or rolls back depending on whether
                            // setTransactionSuccessful was called, and the database is closed
                            // afterwards.
                            db.endTransaction();
                            db.close();
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, s.d(new byte[]{}, "") + e.getMessage());
                    }
                }
            } catch (Throwable e) {
                Logger.debug(TAG, s.d(new byte[]{}, "") + e.getMessage());
            }
        }
    }

    /**
     * 判断距离记录时间是否已超过该级别对应的间隔
     *
     * @param curTime 当前时间
     * @param time    需要判断间隔的时间
     * @param level   需要判断间隔的级别
     * @return 是否已超过间隔
     */
    public boolean isIntervalPassed(long curTime, long time, int level) {
        // Levels at or below 0 are always due. Levels from 1 up to MAX_LEVEL - 1 must wait the
        // RetryPolicy threshold at index level - 1. MAX_LEVEL and above are never due.
        if (level <= 0) {
            return true;
        }
        if (level < MAX_LEVEL) {
            int levelTimeThreshold = RetryPolicy.getThreshold(level - 1);
            // Math.abs treats a record time later than curTime the same as an earlier one. For
            // example, curTime 10000 and time 4000 give 6000, so a level 2 row is due when
            // getThreshold(1) is at most 6000.
            long timeBetween = Math.abs(curTime - time);
            return timeBetween >= levelTimeThreshold;
        }
        return false;
    }

    /**
     * 负责创建数据库
     */
    static public class DatabaseHelper extends SQLiteOpenHelper {
        private static final int DB_VERSION = 1;
        public static final String TABLE_NAME = s.d(new byte[]{}, "");
        public static final String ID_COLUMN = s.d(new byte[]{}, "");
        public static final String DATA_COLUMN = s.d(new byte[]{}, "");
        public static final String TIME_COLUMN = s.d(new byte[]{}, "");
        public static final String LEVEL_COLUMN = s.d(new byte[]{}, "");
        public static final String STATUS_COLUMN = s.d(new byte[]{}, "");
        public static final String TYPE_COLUMN = s.d(new byte[]{}, "");
        public static final String EXTRA_COLUMN = s.d(new byte[]{}, "");
        public static final String FLAG_COLUMN = s.d(new byte[]{}, "");

        private static final String CREATE_TABLE_SQL = s.d(new byte[]{}, "");

        public DatabaseHelper(Context context) {
            // Opens the database at DB_VERSION 1. onCreate runs CREATE_TABLE_SQL only when the
            // database is first created.
            super(context, s.d(new byte[]{}, ""), null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE_SQL);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
