package com.xiaomi.onetrack.api;

/** Stand-in for OneTrack's UploadCallback: the callback handed to a log upload; no methods are called on it here. */
public interface UploadCallback {
}
