/*
 * List-backed last-in-first-out stack: capacity is only the initial size, pop on an empty stack
 * does nothing, and iteration runs from bottom to top.
 */
package ru.pelraro.portal.kit.collections

internal class Stack<T>(capacity: Int): Iterable<T> {

    private val items = ArrayList<T>(capacity)

    fun pop() {
        if (items.isNotEmpty()) {
            items.removeAt(items.lastIndex)
        }
    }

    override fun iterator(): Iterator<T> = items.iterator()

    fun isEmpty() = items.isEmpty()

    fun peek(): T? = items.lastOrNull()

    fun push(value: T) {
        items.add(value)
    }
}
