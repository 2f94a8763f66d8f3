package com.evrimex.base.interf.normal;

/**
 * 记录用户的选择
 */
public interface IUserChoose {
    /**用户同意隐私协议*/
    void agree();

    /**用户拒绝了隐私协议*/
    void refuse();
}
