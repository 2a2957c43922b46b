@file:JvmName("ViewExtKt")

package com.vk.core.extensions

import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.AbsListView
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

fun View.setVisible() {
    visibility = View.VISIBLE
}

fun View.setInvisible() {
    visibility = View.INVISIBLE
}

fun View.setGone() {
    visibility = View.GONE
}

val View.isVisible: Boolean
    get() = visibility == View.VISIBLE

val View.isGone: Boolean
    get() = visibility == View.GONE

/**
 * Clicks that come within CLICK_LOCK_MS of the last handled click on this view are dropped.
 */
fun View.setOnClickListenerWithLock(listener: (View) -> Unit) {
    setOnClickListener(object : View.OnClickListener {
        private var lastClickTime = 0L

        override fun onClick(v: View) {
            val now = SystemClock.elapsedRealtime()
            if (now - lastClickTime < CLICK_LOCK_MS) return
            lastClickTime = now
            listener(v)
        }
    })
}

private const val CLICK_LOCK_MS = 400L

fun View.setPaddingTop(top: Int) {
    setPadding(paddingLeft, top, paddingRight, paddingBottom)
}

fun View.setPaddingBottom(bottom: Int) {
    setPadding(paddingLeft, paddingTop, paddingRight, bottom)
}

fun View.setMarginTop(margin: Int) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.topMargin = margin
        layoutParams = it
    }
}

fun View.setMarginBottom(margin: Int) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.bottomMargin = margin
        layoutParams = it
    }
}

fun View.setMarginEnd(margin: Int) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.marginEnd = margin
        layoutParams = it
    }
}

/**
 * Runs the action once, after the next layout pass (at once when the view is already laid out).
 */
fun View.doOnLayout(action: (View) -> Unit) {
    if (isLaidOut && !isLayoutRequested) {
        action(this)
    } else {
        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
                v.removeOnLayoutChangeListener(this)
                action(v)
            }
        })
    }
}

/**
 * Runs the action once on the next global layout of this view's tree.
 */
fun View.runOnGlobal(action: () -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            action()
        }
    })
}

/**
 * The handler gets each back key release and returns whether it consumed it.
 */
fun View.doOnKeyBack(handler: () -> Boolean) {
    isFocusableInTouchMode = true
    requestFocus()
    setOnKeyListener { _, keyCode, event ->
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) handler()
        else keyCode == KeyEvent.KEYCODE_BACK
    }
}

/**
 * Whether this view or one of its descendants scrolls its own content.
 */
fun View.hasScrollingContent(): Boolean = when (this) {
    is RecyclerView, is ScrollView, is NestedScrollView, is AbsListView -> true
    is ViewGroup -> (0 until childCount).any { getChildAt(it).hasScrollingContent() }
    else -> false
}
