package com.evrimex.base.proxy;

import com.evrimex.base.interf.listener.ITrackPictureListener;

/**
 * 跟踪图像激励广告
 */
public abstract class ATrackPictureAD extends ABasicAD{

    /**跟踪图像广告是否准备好展示了*/
    public abstract boolean isTrackPictureAdReady();

    /**展示跟踪图像广告*/
    public abstract void showTrackPictureAd(ITrackPictureListener pictureListener);

}
