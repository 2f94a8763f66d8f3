package com.evrimex.base.proxy;

import com.evrimex.base.interf.listener.IGameVideoListener;

/**
 * 游戏防误触窗口抽象类
 */
public abstract class AGameVideoTR extends ABasicAD{

    /**游戏防误触广告是否准备好展示了*/
    public abstract boolean isGameVideoTRAdReady();

    /**展示游戏防误触广告*/
    public abstract void showGameTR(IGameVideoListener gameVideoListener);
}
