/*
 * Single-method callback that implementers receive once privacy consent is given.
 */
package com.evrimex.base.interf;

/**
 * 回调接口：用户同意隐私协议了
 */
public interface IPrivacyCallback {

    void userAgreedPrivacy();

}
