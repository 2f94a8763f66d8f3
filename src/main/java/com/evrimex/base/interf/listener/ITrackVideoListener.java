package com.evrimex.base.interf.listener;

/**
 * 广告监听
 */
public interface ITrackVideoListener {
    /**
     * 广告请求失败
     */
    void onTrackVideoFail(int code, String msg);

    /**
     * 开始播放视频
     */
    void onTrackVideoShow();

    /**
     * 视频播放结束/视频关闭
     */
    void onTrackVideoClose();
}
