package com.miui.zeus.mimo.sdk.base;

/** Stand-in for Xiaomi ad SDK's BaseMimoDownloadListener: the download callbacks CommonActionHandler calls. */
public interface BaseMimoDownloadListener {

    void onDownloadStarted();

    void onDownloadPaused();

    void onDownloadCancel();

    void onDownloadProgressUpdated(int progress);

    void onDownloadFinished();

    void onInstallStart();

    void onInstallSuccess();

    void onInstallFailed(int errorCode);

    void onDownloadFailed(int errorCode);
}
