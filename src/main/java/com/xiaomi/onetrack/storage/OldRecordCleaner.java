/*
 * Deletes rows that match a selection against a cutoff at midnight seven days back, in the
 * database behind StorageHelper's open helper. It holds the open helper's lock while it works,
 * runs the delete only when a query finds matching rows, and then logs the count that
 * StorageHelper reports. Any exception is logged as a warning.
 */
package com.xiaomi.onetrack.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xiaomi.onetrack.common.Assertions;
import com.xiaomi.onetrack.util.Logger;

import java.util.Calendar;

import mimo_1011.s.s.s;

public class OldRecordCleaner implements Runnable {
    public final StorageHelper dbHelper;

    public OldRecordCleaner(StorageHelper storageHelper) {
        this.dbHelper = storageHelper;
    }

    @Override
    public void run() {
        // With no open helper there is no database to clean.
        if (StorageHelper.getOpenHelper(this.dbHelper) == null) {
            return;
        }
        // Code that locks the same helper object cannot touch the database while the cleanup runs.
        synchronized (StorageHelper.getOpenHelper(this.dbHelper)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase writableDatabase = StorageHelper.getOpenHelper(this.dbHelper).getWritableDatabase();
                // Midnight, seven days before today
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // The default lenient Calendar rolls a negative day into the previous year; day 3
                // minus 7 gives -4, which becomes late December.
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 7);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                long timeInMillis = calendar.getTimeInMillis();
                String selection = s.d(new byte[0], "");
                String[] selectionArgs = {Long.toString(timeInMillis)};
                String table = s.d(new byte[0], "");
                cursor = writableDatabase.query(table, new String[]{s.d(new byte[0], "")}, selection, selectionArgs, null, null, s.d(new byte[0], ""));
                // The query only counts matches; the delete runs only when at least one row
                // matched.
                if (cursor.getCount() != 0) {
                    int deletedCount = writableDatabase.delete(s.d(new byte[0], ""), selection, selectionArgs);
                    Logger.debug(s.d(new byte[0], ""), s.d(new byte[0], "") + deletedCount);
                }
                long count = StorageHelper.getInstance().countRecords();
                Assertions.check(count == 0);
                Logger.debug(s.d(new byte[0], ""), s.d(new byte[0], "") + count);
            } catch (Exception e) {
                Logger.warn(s.d(new byte[0], ""), s.d(new byte[0], "") + e);
            } finally {
                // The cursor is closed here even when the delete or the count throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
