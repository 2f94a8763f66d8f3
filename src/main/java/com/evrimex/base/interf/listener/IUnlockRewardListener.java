package com.evrimex.base.interf.listener;

/**
 * 解锁激励广告监听
 */
public interface IUnlockRewardListener {

    /**
     * 广告拉取失败
     */
    void onUnlockFailed(int code, String msg);

    /**
     * 发放激励
     *
     * @param cityName 城市名称
     */
    void onUnlockReward(String cityName);

}
