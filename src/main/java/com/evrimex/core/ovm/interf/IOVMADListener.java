package com.evrimex.core.ovm.interf;

public interface IOVMADListener {

    int SKIP = 11259615;

    /**
     * 广告展示
     */
    void onAdShow();

    /**
     * 广告关闭
     */
    void onAdClose();

    /**
     * 广告失败
     *
     * @param code 错误码
     * @param msg  失败原因
     */
    void onAdFail(int code, String msg);
}
