@file:JvmName("ViewExtKt")

package com.vk.core.ui.ext

import android.graphics.Rect
import android.view.View

/**
 * Changes only the named sides of the padding.
 */
fun View.updatePadding(
    left: Int = paddingLeft,
    top: Int = paddingTop,
    right: Int = paddingRight,
    bottom: Int = paddingBottom
) {
    setPadding(left, top, right, bottom)
}

/**
 * Hands each window insets change to the listener as a Rect of the system window insets, and
 * passes the insets on unchanged.
 */
fun View.onApplyWindowInsets(listener: (Rect) -> Unit) {
    setOnApplyWindowInsetsListener { _, insets ->
        listener(Rect(insets.systemWindowInsetLeft, insets.systemWindowInsetTop, insets.systemWindowInsetRight, insets.systemWindowInsetBottom))
        insets
    }
}

/**
 * Runs the action [delayMs] after the view's next layout.
 */
fun runOnLayout(view: View, action: () -> Unit, delayMs: Long) {
    view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
        override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
            v.removeOnLayoutChangeListener(this)
            v.postDelayed({ action() }, delayMs)
        }
    })
    view.requestLayout()
}
