package com.talbevel.myproof;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that remembers which way the last gesture moved, so that an item click handler can
 * ask whether it was a swipe. It never consumes the events, so clicks still fire.
 */
public class SwipeDetector implements View.OnTouchListener {

    public enum Action {
        LR, RL, TB, BT, None
    }

    private static final int MIN_DISTANCE = 100;
    private float downX, downY;
    private Action mSwipeDetected = Action.None;

    public boolean swipeDetected() {
        return mSwipeDetected != Action.None;
    }

    public Action getAction() {
        return mSwipeDetected;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                mSwipeDetected = Action.None;
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float deltaX = downX - event.getX();
                float deltaY = downY - event.getY();
                if (Math.abs(deltaX) > MIN_DISTANCE && Math.abs(deltaX) >= Math.abs(deltaY)) {
                    mSwipeDetected = deltaX < 0 ? Action.LR : Action.RL;
                } else if (Math.abs(deltaY) > MIN_DISTANCE) {
                    mSwipeDetected = deltaY < 0 ? Action.TB : Action.BT;
                }
                break;
        }
        return false;
    }
}
