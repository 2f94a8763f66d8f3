package com.miui.zeus.mimo.sdk.view;

import android.app.Activity;

/** Stand-in for Xiaomi ad SDK's WebViewActivity: an empty activity, not in the manifest. */
public class WebViewActivity extends Activity {
}
