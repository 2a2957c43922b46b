/*
 * Holds one row's swipe state for a quick-action view: the current and last touch coordinates, a
 * distance, a pending flag and a scroller message code, plus the touch settings, gesture detector,
 * scroll listener and action info used with them. One constructor builds these helpers from a
 * Context, and the other takes them from an existing QuickActionView. Equality and hashing look
 * only at the coordinates, the distance and the message code. Two states with different helpers or
 * pending flags can therefore still be equal.
 */
package ru.pelraro.ui.fragments.view.quickactions;

import android.content.Context;
import android.view.GestureDetector;

import ru.pelraro.ui.touch.TouchSettings;

class QuickActionState  {

    private float curX;
    private float curY;
    private int distance;
    private boolean pending;
    private float lastX;
    /**
     * Starts at -1, not 0, so a fresh state reports -1 through getScrollerMsg, equals and hashCode
     * until setScrollerMsg is called.
     */
    private int scrollerMsg = -1;
    private TouchSettings touchSettings;
    private QuickActionView.ScrollGestureListener scrollGestureListener;
    private GestureDetector gestureDetector;
    private QuickActionView.ActionInfo action;

    public QuickActionState(Context ctx) {
        touchSettings = new TouchSettings(ctx);
        scrollGestureListener = new QuickActionView.ScrollGestureListener();
        // The detector is created around this state's own listener, so events fed to
        // getGestureDetector reach getScrollGestureListener.
        gestureDetector = new GestureDetector(ctx, scrollGestureListener);
        action = new QuickActionView.ActionInfo();
    }

    public QuickActionState(QuickActionView view) {
        // The helpers come from the view's getters instead of being created; the scalar fields
        // keep their defaults and scrollerMsg stays -1.
        touchSettings = view.getTouchSettings();
        gestureDetector = view.getGestureDetector();
        scrollGestureListener = view.getScrollGestureListener();
        action = view.getActionInfo();
    }

    public QuickActionView.ActionInfo getAction() {
        return action;
    }

    float getCurX() {
        return curX;
    }

    float getCurY() {
        return curY;
    }

    int getDistance() {
        return distance;
    }

    GestureDetector getGestureDetector() {
        return gestureDetector;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (QuickActionState.class != obj.getClass()) {
            return false;
        }
        QuickActionState other = (QuickActionState) obj;
        // floatToIntBits compares bit patterns, so 0.0f and -0.0f count as different here while
        // two NaN coordinates count as equal, unlike with ==.
        if (Float.floatToIntBits(curX) != Float.floatToIntBits(other.curX)) {
            return false;
        }

        if (Float.floatToIntBits(curY) != Float.floatToIntBits(other.curY)) {
            return false;
        }

        if (distance != other.distance) {
            return false;
        }
        if (Float.floatToIntBits(lastX) != Float.floatToIntBits(other.lastX)) {
            return false;
        }
        // pending, touchSettings, gestureDetector, scrollGestureListener and action take no part
        // in equality.
        if (this.getScrollerMsg() != other.getScrollerMsg()) {
            return false;
        }
        return true;
    }

    float getLastX() {
        return lastX;
    }

    QuickActionView.ScrollGestureListener getScrollGestureListener() {
        return scrollGestureListener;
    }

    TouchSettings getTouchSettings() {
        return touchSettings;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Mixes the same five values that equals compares in a 31-based chain, so equal states
        // always hash alike.
        result = prime * result + Float.floatToIntBits(curX);
        result = prime * result + Float.floatToIntBits(curY);
        result = prime * result + distance;
        result = prime * result + Float.floatToIntBits(lastX);
        result = prime * result + this.getScrollerMsg();

        return result;
    }

    int getScrollerMsg() {
        return scrollerMsg;
    }

    public boolean isPending() {
        return pending;
    }

    void setCurX(float curX) {
        this.curX = curX;
    }

    void setCurY(float curY) {
        this.curY = curY;
    }

    void setDistance(int distance) {
        this.distance = distance;
    }

    @SuppressWarnings("SameParameterValue")
    void setPending(boolean pending) {
        this.pending = pending;
    }

    void setLastX(float lastX) {
        this.lastX = lastX;
    }

    void setScrollerMsg(int scrollerMsg) {
        this.scrollerMsg = scrollerMsg;
    }

    @Override
    public String toString() {
        // pending and the helper objects are not printed.
        return "State [mDistance=" + distance
                + ", mLastX=" + lastX
                + ", mScrollerMsg=" + scrollerMsg
                + ", mCurX=" + curX
                + ", mCurY=" + curY + "]";
    }
}
