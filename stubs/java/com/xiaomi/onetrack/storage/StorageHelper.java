package com.xiaomi.onetrack.storage;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.app.AppContext;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Stand-in for OneTrack's StorageHelper: AES encrypt / decrypt of records, and its database's open helper and record count. */
public final class StorageHelper {
    private static final String TABLE = "records";
    private static final SecretKeySpec KEY = new SecretKeySpec("onetrack-storage".getBytes(StandardCharsets.UTF_8), "AES");
    private static StorageHelper sInstance;
    private final SQLiteOpenHelper openHelper = new SQLiteOpenHelper(AppContext.get(), "onetrack_storage.db", null, 1) {
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY, time INTEGER, data TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    };

    private StorageHelper() {
    }

    public static synchronized StorageHelper getInstance() {
        if (sInstance == null) {
            sInstance = new StorageHelper();
        }
        return sInstance;
    }

    public static SQLiteOpenHelper getOpenHelper(StorageHelper helper) {
        return helper.openHelper;
    }

    public long countRecords() {
        return DatabaseUtils.queryNumEntries(openHelper.getReadableDatabase(), TABLE);
    }

    public static byte[] encrypt(String text) throws GeneralSecurityException {
        return crypt(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8));
    }

    public static String decrypt(byte[] data) throws GeneralSecurityException {
        return new String(crypt(Cipher.DECRYPT_MODE, data), StandardCharsets.UTF_8);
    }

    private static byte[] crypt(int mode, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, KEY);
        return cipher.doFinal(data);
    }
}
