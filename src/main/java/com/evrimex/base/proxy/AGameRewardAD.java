package com.evrimex.base.proxy;

import com.evrimex.base.interf.listener.IGameRewardListener;

/**
 * 游戏插段播放激励视频的抽象类
 */
public abstract class AGameRewardAD extends ABasicAD{

    /**游戏中阶段激励视频是否准备完毕*/
    public abstract boolean isGameRewardAdReady();

    /**展示游戏中场激励视频*/
    public abstract void showGameRewardAD(IGameRewardListener gameRewardListener);
}
