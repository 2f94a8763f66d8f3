package com.xiaomi.onetrack.storage;

/** Stand-in for OneTrack's log write task: writes one record through LogFileStore.write. */
class WriteTask implements Runnable {
    private final String type;
    private final String data;

    WriteTask(String type, String data) {
        this.type = type;
        this.data = data;
    }

    @Override
    public void run() {
        LogFileStore.write(type, data);
    }
}
