package com.vk.core.extensions

import android.util.SparseArray

/**
 * A SparseArray that stays empty: every write throws UnsupportedOperationException.
 */
internal class UnmodifiedSparseArray<V> : SparseArray<V>(0) {
    override fun put(key: Int, value: V) = throw UnsupportedOperationException()
    override fun append(key: Int, value: V) = throw UnsupportedOperationException()
    override fun setValueAt(index: Int, value: V) = throw UnsupportedOperationException()
}
