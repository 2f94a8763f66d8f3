package com.evrimex.base.proxy;

import com.evrimex.base.interf.listener.ITrackVideoListener;

/**
 * 跟踪性质的插屏广告
 */
public abstract class ATrackVideoTR extends ABasicAD{

    /**跟踪性质的插屏广告是否准备好展示了*/
    public abstract boolean isTrackVideoTRAdReady();

    /**展示跟踪性质的插屏视频*/
    public abstract void showTrackVideoTR(ITrackVideoListener videoListener);
}
