package ru.pelraro.ui.bottomsheet

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.AbsListView
import android.widget.ListView

class BottomSheetListView(context: Context, attrs: AttributeSet) : ListView(context, attrs) {
    /**
     * Determines whether the list should keep the drag events for itself.
     *
     * @param listView ListView
     * @return `true` if the list isn't scrolled to its very top, `false` otherwise
     */
    private fun canScrollFurther(listView: AbsListView?): Boolean {
        if (listView != null && listView.childCount > 0) {
            // True unless the first item is visible and its top sits exactly at the list's top
            // edge. An empty list never keeps the drag.
            val scrollUp = !(listView.firstVisiblePosition == 0 && listView.getChildAt(0).top == 0)
            val scrollDown = scrollUp && listView.lastVisiblePosition == listView.childCount

            return scrollUp || scrollDown
        }

        return false
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (canScrollFurther(this)) {
            // While the list can still scroll, the parent is told not to steal the gesture. The
            // check runs on both intercept and touch so the request holds for the whole drag.
            parent.requestDisallowInterceptTouchEvent(true)
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (canScrollFurther(this)) {
            parent.requestDisallowInterceptTouchEvent(true)
        }
        return super.onTouchEvent(ev)
    }

}
