package com.miui.zeus.mimo.sdk;

import android.util.Log;

/** Stand-in for Xiaomi ad SDK's NamedTask: runs runTask() and logs what it throws under its tag and name. */
public abstract class NamedTask implements Runnable {

    private final String tag;
    private final String name;

    public NamedTask(String tag, String name) {
        this.tag = tag;
        this.name = name;
    }

    public abstract void runTask() throws Exception;

    @Override
    public void run() {
        try {
            runTask();
        } catch (Exception e) {
            Log.e(tag, name, e);
        }
    }
}
