/*
 * Screen edge a floating ball sits against; BallConfig defaults to LEFT.
 */
package com.evrimex.base.view.floatview.interf;

public enum BallSide {
    LEFT, RIGHT;
}
