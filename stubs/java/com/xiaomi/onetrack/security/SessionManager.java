package com.xiaomi.onetrack.security;

import android.provider.Settings;

import com.xiaomi.onetrack.app.AppContext;

import java.util.UUID;

/** Stand-in for OneTrack's SessionManager: a session id made once per process, and the device's ANDROID_ID. */
public final class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();
    private final String sessionId = UUID.randomUUID().toString();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    /** {session id, device id} */
    public String[] getSessionInfo() {
        String deviceId = Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return new String[]{sessionId, deviceId};
    }
}
