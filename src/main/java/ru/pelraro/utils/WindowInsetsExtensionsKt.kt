package ru.pelraro.utils

import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat

/**
 * Применяет системные отступы к параметру margin у вью
 * [applyLeft] - применить левый системный отступ
 * [applyTop] - применить верхний системный отступ
 * [applyRight] - применить правый системный отступ
 * [applyBottom] - применить нижний системный отступ
 */
fun View.addSystemWindowInsetToMargin(
    applyLeft: Boolean = false,
    applyTop: Boolean = false,
    applyRight: Boolean = false,
    applyBottom: Boolean = false
) {
    // Margins are captured once so repeated inset dispatches recompute from them rather than
    // accumulating. Without MarginLayoutParams they default to 0 and the listener changes nothing.
    val margins = listOf(
        (this.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0,
        (this.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
        (this.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0,
        (this.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
    )

    val leftMargin = margins[0]
    val topMargin = margins[1]
    val rightMargin = margins[2]
    val bottomMargin = margins[3]

    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        val layoutParams = view.layoutParams as ViewGroup.LayoutParams
        (layoutParams as? ViewGroup.MarginLayoutParams)?.let { layoutParams ->
            layoutParams.setMargins(
                leftMargin + if (applyLeft) insets.systemWindowInsetLeft else 0,
                topMargin + if (applyTop) insets.systemWindowInsetTop else 0,
                rightMargin + if (applyRight) insets.systemWindowInsetRight else 0,
                bottomMargin + if (applyBottom) insets.systemWindowInsetBottom else 0
            )
        }
        // Assigning layoutParams again triggers a new layout so the updated margins take effect.
        view.layoutParams = layoutParams
        // Insets are passed on unconsumed.
        insets
    }
}

/**
 * Adds the system window insets to the view's padding, on the sides asked for; the padding the
 * view had is kept as the base, so repeated dispatches do not add up.
 */
fun View.addSystemWindowInsetToPadding(
    isLeft: Boolean = false,
    isTop: Boolean = false,
    isRight: Boolean = false,
    isBottom: Boolean = false
) {
    val left = paddingLeft
    val top = paddingTop
    val right = paddingRight
    val bottom = paddingBottom

    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        view.setPadding(
            left + if (isLeft) insets.systemWindowInsetLeft else 0,
            top + if (isTop) insets.systemWindowInsetTop else 0,
            right + if (isRight) insets.systemWindowInsetRight else 0,
            bottom + if (isBottom) insets.systemWindowInsetBottom else 0
        )
        insets
    }
}

fun View.requestApplyInsetsWhenAttached() {
    // Insets are dispatched only to attached views, so a detached view defers the request until
    // attachment.
    if (isAttachedToWindow) {
        // We're already attached, just request as normal
        requestApplyInsets()
    } else {
        // We're not attached to the hierarchy, add a listener to
        // request when we are
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // The listener removes itself, so the request runs on the first attach only.
                v.removeOnAttachStateChangeListener(this)
                v.requestApplyInsets()
            }

            override fun onViewDetachedFromWindow(v: View) = Unit
        })
    }
}
