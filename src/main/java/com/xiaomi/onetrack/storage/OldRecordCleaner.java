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

    @Override // java.lang.Runnable
    public void run() {
        if (StorageHelper.getOpenHelper(this.dbHelper) == null) {
            return;
        }
        synchronized (StorageHelper.getOpenHelper(this.dbHelper)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase writableDatabase = StorageHelper.getOpenHelper(this.dbHelper).getWritableDatabase();
                // Midnight, seven days before today
                Calendar instance = Calendar.getInstance();
                instance.setTimeInMillis(System.currentTimeMillis());
                instance.set(6, instance.get(6) - 7);
                instance.set(11, 0);
                instance.set(12, 0);
                instance.set(13, 0);
                long timeInMillis = instance.getTimeInMillis();
                String selection = s.d(new byte[0], "");
                String[] selectionArgs = {Long.toString(timeInMillis)};
                String table = s.d(new byte[0], "");
                cursor = writableDatabase.query(table, new String[]{s.d(new byte[0], "")}, selection, selectionArgs, null, null, s.d(new byte[0], ""));
                if (cursor.getCount() != 0) {
                    int delete = writableDatabase.delete(s.d(new byte[0], ""), selection, selectionArgs);
                    Logger.debug(s.d(new byte[0], ""), s.d(new byte[0], "") + delete);
                }
                long count = StorageHelper.getInstance().countRecords();
                Assertions.check(count == 0);
                Logger.debug(s.d(new byte[0], ""), s.d(new byte[0], "") + count);
            } catch (Exception e) {
                Logger.warn(s.d(new byte[0], ""), s.d(new byte[0], "") + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
