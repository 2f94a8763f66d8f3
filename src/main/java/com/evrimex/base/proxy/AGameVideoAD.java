package com.evrimex.base.proxy;

import com.evrimex.base.interf.listener.IGameVideoListener;

/**
 * 游戏插段播放视频的抽象类
 */
public abstract class AGameVideoAD extends ABasicAD{

    /**游戏中阶段视频是否准备完毕*/
    public abstract boolean isGameAdReady();

    /**展示游戏中场视频*/
    public abstract void showGameAd(IGameVideoListener gameVideoListener);
}
