@file:JvmName("ViewExtKt")

package com.vk.core.ui.ext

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
