package com.evrimex.base.interf.normal;

/**
 * 登录结果回调
 */
public interface ILoginListener {
    /**登录成功*/
    void onLoginSuccess();

    /**登录失败*/
    void onLoginFailed(int code, String errMsg);
}
