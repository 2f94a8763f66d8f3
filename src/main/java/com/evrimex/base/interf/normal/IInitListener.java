package com.evrimex.base.interf.normal;

/**
 * 内置SDK初始化结果回调
 */
public interface IInitListener {
    /**初始化成功*/
    void onInitSuccess();
    /**初始化失败*/
    void onInitFailed(int code, String errMsg);
}
