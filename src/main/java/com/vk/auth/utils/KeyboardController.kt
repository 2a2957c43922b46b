/*
 * Tracks the soft keyboard from the bottom window inset. Each new inset value updates the shared
 * bottom value. Observers hear "opened" when it exceeds 100 dp and "closed" otherwise, and nothing
 * happens when the value is unchanged.
 */
package com.vk.auth.utils

import android.graphics.Rect
import com.vk.api.sdk.utils.VKUtils

internal object KeyboardController {

    private val minOpenedHeight = VKUtils.dp(100)

    private val observers = mutableSetOf<Observer>()

    private var keyboardBottom = 0

    val isKeyboardOpened: Boolean
        get() = keyboardBottom > minOpenedHeight

    val keyboardHeight: Int
        get() = if (keyboardBottom == 0) minOpenedHeight else keyboardBottom

    fun addObserver(observer: Observer) {
        observers.add(observer)
    }

    fun removeObserver(observer: Observer) {
        observers.remove(observer)
    }

    fun onApplyWindowInsets(insets: Rect) {
        val newBottom = insets.bottom
        if (newBottom == keyboardBottom) return
        keyboardBottom = newBottom

        if (newBottom > minOpenedHeight) {
            observers.forEach { it.onKeyboardOpened(newBottom) }
        } else {
            observers.forEach { it.onKeyboardClosed() }
        }
    }

    interface Observer {
        fun onKeyboardOpened(height: Int)

        fun onKeyboardClosed()
    }

}
