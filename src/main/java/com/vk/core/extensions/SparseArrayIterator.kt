package com.vk.core.extensions

import android.util.SparseArray

/**
 * Walks the values of a SparseArray in key order.
 */
internal class SparseArrayIterator<V>(private val array: SparseArray<V>) : Iterator<V> {
    private var index = 0

    override fun hasNext(): Boolean = index < array.size()

    override fun next(): V {
        if (!hasNext()) throw NoSuchElementException()
        return array.valueAt(index++)
    }
}
