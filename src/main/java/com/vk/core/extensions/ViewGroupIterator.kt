/*
 * Lets a ViewGroup's children be walked with Kotlin iteration.
 */
package com.vk.core.extensions

import android.view.View
import android.view.ViewGroup

/**
 * Walks the children of a ViewGroup in order.
 */
internal class ViewGroupIterator(private val group: ViewGroup) : Iterator<View> {
    /**
     * Holds the index of the next child to return.
     */
    private var index = 0

    override fun hasNext(): Boolean = index < group.childCount

    override fun next(): View {
        // childCount is read on each call, so adding or removing children while walking shifts
        // what comes back.
        if (!hasNext()) throw NoSuchElementException()
        return group.getChildAt(index++)
    }
}
