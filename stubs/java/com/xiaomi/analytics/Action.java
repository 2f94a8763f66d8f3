package com.xiaomi.analytics;

import org.json.JSONObject;

/** Stand-in for Xiaomi analytics client's Action: takes params for an upload that is not done. */
public class Action {

    public void addParam(String key, String value) {
    }

    public void addParam(String key, long value) {
    }

    public void addParam(String key, JSONObject value) {
    }
}
