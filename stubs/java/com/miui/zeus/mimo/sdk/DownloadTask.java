package com.miui.zeus.mimo.sdk;

/** Stand-in for Xiaomi ad SDK's DownloadTask: its state fields; installing is not done. */
public class DownloadTask {

    public boolean inProgress;
    public int status;
    public String filePath;

    public void installApk() {
    }
}
