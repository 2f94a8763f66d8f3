package com.miui.zeus.mimo.sdk;

/** Stand-in for Xiaomi ad SDK's DownloadTaskListener: the callbacks CommonActionHandler implements. */
public interface DownloadTaskListener {

    void onDownloadStarted(DownloadTask task);

    void onDownloadPaused(DownloadTask task);

    void onDownloadCancel();

    void onDownloadProgress(DownloadTask task, int progress);

    void onDownloadFinished(DownloadTask task, String filePath);

    void onInstallStart();

    void onInstallSuccess();

    void onInstallFailed(int errorCode);

    void onDownloadFailed(DownloadTask task, int errorCode);

    void onDeepLinkResult(String result);
}
