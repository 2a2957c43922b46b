package com.vk.core.extensions

import android.view.View
import android.view.ViewGroup

fun ViewGroup.children(): Iterator<View> = ViewGroupIterator(this)

/**
 * Reads the child count again on every step, so children added or removed by [action] are taken into account.
 */
inline fun ViewGroup.forEachChild(action: (View) -> Unit) {
    var i = 0
    while (i < childCount) {
        action.invoke(getChildAt(i))
        i++
    }
}

fun ViewGroup.forEachChildIndexed(action: (Int, View) -> Unit) {
    // Reads the child count once before looping, so children added by action are not visited.
    repeat(this.childCount) {
        action.invoke(it, getChildAt(it))
    }
}

/**
 * A null group returns false.
 */
fun ViewGroup?.hasChild(child: View): Boolean {
    return this?.let {
        it.indexOfChild(child) >= 0
    } ?: false
}

fun ViewGroup.hasChildren(): Boolean {
    return childCount > 0
}
