/*
 * A ScrollView that uses touch timing to decide whether to take over a gesture. A move arriving
 * more than 100 ms after the recorded start time marks the gesture as a scroll, and interception
 * then follows needScroll. The fields persist between gestures, so one gesture's outcome decides
 * when the next one's clock starts.
 */
package com.almetia.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

    public boolean needScroll = true;
    public boolean touching = false;
    public long lastTouchTime;
    public boolean scrollIntercepted = false;

    public void setNeedScroll(boolean needScroll) {
        this.needScroll = needScroll;
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                touching = true;
                // The start time is refreshed only on the first touch ever or after a flagged
                // gesture. Example: down at 0 ms and a move at 150 ms give 150 > 100, so later
                // moves are intercepted when needScroll is true.
                if (lastTouchTime == 0 || scrollIntercepted) {
                    lastTouchTime = System.currentTimeMillis();
                }
                scrollIntercepted = false;
                break;
            case MotionEvent.ACTION_MOVE:
                long timeInterval = System.currentTimeMillis() - lastTouchTime;
                if (touching) {
                    if (timeInterval > 100) {
                        scrollIntercepted = true;
                    }
                }
                if (scrollIntercepted) {
                    return needScroll;
                }
                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                long currentTime = System.currentTimeMillis();
                // A release within 100 ms of the start also flags the gesture and refreshes the
                // clock, so the next down starts timing anew; returning false leaves the up to the
                // children.
                if (currentTime - lastTouchTime < 100) {
                    lastTouchTime = currentTime;
                    scrollIntercepted = true;
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
