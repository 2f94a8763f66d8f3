package com.evrimex.base.data;

/**
 * 通用常量
 */
public final class Constants {
    /**通用错误码*/
    public static final int ERR_CODE = -1;
    /**已有广告正在展示*/
    public static final int ERR_CODE_REPEAT = -2;
}
