/*
 * Keeps, per game item, how many unlock ads the player has watched, stored under "unlock_" plus
 * the item id in the private "zy_sp" preferences. initSP must run before any other method, because
 * each one reads the static sp it sets.
 */
package com.evrimex.base.util.data;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences：记录每个游戏道具的解锁进度
 */
public final class SpUtil {
    private static final String SP_NAME = "zy_sp";
    private static final String KEY_UNLOCK = "unlock_";
    private static SharedPreferences sp;

    public static void initSP(Application application) {
        sp = application.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**已观看的解锁广告次数*/
    public static int getGameItemUnlockTimes(String gameItemId) {
        // An item never saved reads as 0.
        return sp.getInt(KEY_UNLOCK + gameItemId, 0);
    }

    public static void saveGameItemUnlockTimes(String gameItemId, int times) {
        // apply writes to disk in the background, but the next get already sees the new value.
        sp.edit().putInt(KEY_UNLOCK + gameItemId, times).apply();
    }

    public static void removeUnlockGameItem(String gameItemId) {
        sp.edit().remove(KEY_UNLOCK + gameItemId).apply();
    }
}
