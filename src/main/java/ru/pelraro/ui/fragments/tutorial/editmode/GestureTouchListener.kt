/*
 * A base touch listener that feeds each event to a GestureDetector and returns its result, which
 * subclasses use to decide whether to act on a touch.
 */
package ru.pelraro.ui.fragments.tutorial.editmode

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

open class GestureTouchListener(private val context: Context) : View.OnTouchListener {

    class TapGestureListener : GestureDetector.SimpleOnGestureListener() {

        override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
            return true
        }

        /**
         * Returning true makes the detector report the down event as handled, so the view keeps
         * receiving the rest of the gesture.
         */
        override fun onDown(event: MotionEvent): Boolean {
            return true
        }
    }

    private val gestureDetector = GestureDetector(context, TapGestureListener())

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return gestureDetector.onTouchEvent(event)
    }
}
