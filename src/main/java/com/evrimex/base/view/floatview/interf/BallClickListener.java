/*
 * Callback run when the ball is clicked, receiving the ball's current side.
 */
package com.evrimex.base.view.floatview.interf;

public interface BallClickListener {
    void click(BallSide currentSide);
}
