package com.vk.core.ui.bottomsheet.internal

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * BottomSheetBehavior whose peek height comes from [snapStrategy], measured on each layout from
 * the sheet's height, or from the packed content view's when one is set.
 */
class ModalBottomSheetBehavior<V : View>(private val snapStrategy: ContentSnapStrategy) : BottomSheetBehavior<V>() {

    private var packedView: View? = null

    fun setPackedView(view: View?) {
        packedView = view
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: V, layoutDirection: Int): Boolean {
        val contentHeight = packedView?.height?.takeIf { it > 0 } ?: child.height
        val peek = snapStrategy.peekHeight(parent.height, contentHeight)
        if (peek > 0 && peek != peekHeight) {
            peekHeight = peek
        }
        return super.onLayoutChild(parent, child, layoutDirection)
    }

    abstract class BottomSheetCallback : BottomSheetBehavior.BottomSheetCallback()
}
