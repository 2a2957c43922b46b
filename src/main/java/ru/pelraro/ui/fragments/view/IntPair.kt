/*
 * Holds two integers; createDefault returns the pair (1, 1).
 */
package ru.pelraro.ui.fragments.view

class IntPair(val first: Int, val second: Int) {
    companion object {
        fun createDefault() = IntPair(1, 1)
    }
}
