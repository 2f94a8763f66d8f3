package com.evrimex.base.interf.normal;

/**
 * 游戏退出相关
 */
public interface IExitListener {
    /**退出成功*/
    void onExitSuccess();
    /**取消退出*/
    void onExitCancel();
}
