package com.evrimex.base.view.floatview.interf;

public enum BallState {
    VISIBLE,        //正常化  ,可见
    HALF_VISIBLE,   //半隐藏
    MOVING;         //移动中
}
