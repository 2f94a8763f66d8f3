package com.xiaomi.analytics;

import java.util.List;

/** Stand-in for Xiaomi analytics client's AdAction: an action that also takes monitor urls. */
public class AdAction extends Action {

    public void addAdMonitor(List<String> urls) {
    }
}
