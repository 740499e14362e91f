package com.dralator.supernannypal.viewutil;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.dralator.supernannypal.widget.Desktop;

/**
 * Turns the home grid's touches into swipes, pinches and double taps for its callback.
 */
public class DesktopGestureListener {

    public enum Type {
        SwipeUp, SwipeDown, SwipeLeft, SwipeRight, Pinch, Unpinch, DoubleTap
    }

    public interface DesktopGestureCallback {
        boolean onDrawerGesture(Desktop desktop, Type type);
    }

    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public DesktopGestureListener(final Desktop desktop, final DesktopGestureCallback callback) {
        gestureDetector = new GestureDetector(desktop.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return callback.onDrawerGesture(desktop, Type.DoubleTap);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // The longer axis decides, and equal lengths count as horizontal. Screen y grows
                // downward, so a negative dy is a swipe up.
                if (Math.abs(dy) > Math.abs(dx)) {
                    return callback.onDrawerGesture(desktop, dy < 0 ? Type.SwipeUp : Type.SwipeDown);
                }
                return callback.onDrawerGesture(desktop, dx < 0 ? Type.SwipeLeft : Type.SwipeRight);
            }
        });
        scaleDetector = new ScaleGestureDetector(desktop.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            private float scale;

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // The factors multiply from 1 within each gesture. For example, 0.9 then 0.8 gives
                // 0.72, a pinch.
                scale = 1;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scale *= detector.getScaleFactor();
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                // A scale of exactly 1 counts as an unpinch. The callback's result is not used
                // here.
                callback.onDrawerGesture(desktop, scale < 1 ? Type.Pinch : Type.Unpinch);
            }
        });
    }

    public void onTouchEvent(MotionEvent event) {
        // Every event goes to both detectors, so a two-finger gesture also reaches the gesture
        // detector.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
    }
}
