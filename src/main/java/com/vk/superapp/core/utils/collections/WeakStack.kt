/*
 * Keeps a stack of weakly referenced objects, with the top at index 0 of the backing list. Each
 * operation walks the list from the top and drops entries whose object has been garbage collected,
 * stopping as soon as it has its answer. Because of this, size can still count stale entries
 * beyond the last point any call reached. Pushing an object that is already present removes the
 * first equal entry before adding it at the top, so push alone creates no duplicates.
 */
package com.vk.superapp.core.utils.collections

import java.lang.ref.WeakReference

class WeakStack<T> {

    private var references = ArrayList<WeakReference<T>>()

    val size: Int get() = references.size

    fun peek(): T? {
        val iterator = references.iterator()
        while (iterator.hasNext()) {
            val value = iterator.next().get()
            if (value == null) {
                iterator.remove()
                continue
            }

            return value
        }

        return null
    }

    fun pop(): T? {
        val iterator = references.iterator()
        while (iterator.hasNext()) {
            val value = iterator.next().get()
            if (value == null) {
                iterator.remove()
                continue
            }
            iterator.remove()
            return value
        }

        return null
    }

    fun push(obj: T) {
        val iterator = references.iterator()
        while (iterator.hasNext()) {
            val value = iterator.next().get()
            if (value == null) {
                iterator.remove()
                continue
            }

            // Matching uses equals. The scan stops at the first match, so any stale entries after
            // it stay in the list.
            if (obj == value) {
                iterator.remove()
                break
            }
        }

        references.add(0, WeakReference(obj))
    }

    fun remove(obj: T) {
        val iterator = references.iterator()
        while (iterator.hasNext()) {
            val value = iterator.next().get()
            if (value == null) {
                iterator.remove()
                continue
            }

            if (obj == value) {
                iterator.remove()
                break
            }
        }
    }

}
