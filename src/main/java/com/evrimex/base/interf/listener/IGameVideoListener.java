package com.evrimex.base.interf.listener;

/**
 * 广告监听
 */
public interface IGameVideoListener {

    /**
     * 广告拉取失败
     */
    void onGameVideoFail(int code, String msg);

    /**
     * 开始播放视频
     */
    void onGameVideoStart();

    /**
     * 视频播放结束/视频关闭
     */
    void onGameVideoClose();
}
