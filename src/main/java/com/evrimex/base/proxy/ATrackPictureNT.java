package com.evrimex.base.proxy;

import com.evrimex.base.interf.listener.ITrackPictureListener;

/**
 * 跟踪图像的原生广告入口
 */
public abstract class ATrackPictureNT extends ABasicAD {

    /**跟踪图像广告是否准备好展示了*/
    public abstract boolean isTrackPictureNTReady();

    /**展示跟踪图像广告*/
    public abstract void showTrackPictureNT(ITrackPictureListener pictureListener);

}
