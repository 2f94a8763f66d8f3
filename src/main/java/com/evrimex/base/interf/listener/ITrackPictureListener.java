package com.evrimex.base.interf.listener;

/**
 * 广告监听
 */
public interface ITrackPictureListener {

    /**广告拉取失败*/
    void onTrackPictureFail(int errorCode, String msg);

    /**广告显示*/
    void onTrackPictureShow();

    /**广告关闭*/
    void onTrackPictureClose();
}
