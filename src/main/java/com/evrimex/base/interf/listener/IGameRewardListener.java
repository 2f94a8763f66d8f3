/*
 * Callbacks for a game reward ad's lifecycle: failure with a code and message, shown, closed, or
 * skipped.
 */
package com.evrimex.base.interf.listener;

public interface IGameRewardListener {

    /**广告拉取失败*/
    void onGameRewardFail(int code, String msg);

    /**广告显示*/
    void onGameRewardShow();

    /**广告正常关闭*/
    void onGameRewardClose();

    /**广告预发中跳过*/
    void onGameSkipClose();
}
