package com.evrimex.base.proxy;

import com.evrimex.base.interf.listener.ITrackVideoListener;

/**
 * 跟踪性质的激励视频
 */
public abstract class ATrackVideoAD extends ABasicAD{

    /**跟踪性质的激励视频是否准备好展示了*/
    public abstract boolean isTrackVideoAdReady();

    /**展示跟踪性质的激励视频*/
    public abstract void showTrackAdVideo(ITrackVideoListener videoListener);

}
