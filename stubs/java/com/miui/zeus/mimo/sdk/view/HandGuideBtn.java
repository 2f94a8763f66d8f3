package com.miui.zeus.mimo.sdk.view;

/** Stand-in for Xiaomi ad SDK's HandGuideBtn: only its type is used here. */
public class HandGuideBtn {
}
