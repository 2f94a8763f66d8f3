package com.evrimex.base.util.ui;

import android.text.method.LinkMovementMethod;

/**
 * 弹窗文本中的链接点击
 */
public class ZLinkTouchMovementMethod extends LinkMovementMethod {
}
