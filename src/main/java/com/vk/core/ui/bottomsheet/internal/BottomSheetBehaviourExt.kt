package com.vk.core.ui.bottomsheet.internal

import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * BottomSheetBehavior whose dragging can be locked: while locked, touches and nested scrolls no
 * longer move the sheet, and only code changes its state.
 */
class BottomSheetBehaviourExt<V : View> : BottomSheetBehavior<V>() {

    private var locked = false

    fun setLocked(locked: Boolean) {
        this.locked = locked
    }

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean =
        !locked && super.onInterceptTouchEvent(parent, child, event)

    override fun onTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean =
        !locked && super.onTouchEvent(parent, child, event)

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean = !locked && super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type)

    companion object {
        /**
         * The behaviour of a direct CoordinatorLayout child, set on it when it has another one.
         */
        @JvmStatic
        fun from(view: View): BottomSheetBehaviourExt<View> {
            val params = view.layoutParams as? CoordinatorLayout.LayoutParams
                ?: throw IllegalArgumentException("The view is not a child of CoordinatorLayout")
            @Suppress("UNCHECKED_CAST")
            return params.behavior as? BottomSheetBehaviourExt<View>
                ?: BottomSheetBehaviourExt<View>().also { params.behavior = it }
        }
    }
}
