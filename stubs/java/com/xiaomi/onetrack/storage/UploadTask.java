package com.xiaomi.onetrack.storage;

import com.xiaomi.onetrack.api.UploadCallback;

/** Stand-in for OneTrack's log upload task: plain, uploads nothing. */
class UploadTask implements Runnable {

    UploadTask(UploadCallback callback) {
    }

    @Override
    public void run() {
    }
}
