/*
 * Fans each popup lifecycle callback out to every registered listener, in the order they were
 * added.
 */
package ru.pelraro.ui.popup

import android.os.Bundle

class ListenerGroup : PopupLifecycleListener {
    private val listeners = mutableListOf<PopupLifecycleListener>()

    fun addListener(listener: PopupLifecycleListener) {
        listeners += listener
    }

    override fun restoreState(state: Bundle) {
        listeners.forEach {
            it.restoreState(state)
        }
    }

    override fun show() {
        listeners.forEach { it.show() }
    }

    override fun onBackPressed(): Boolean {
        // Short-circuits: listeners after the first one returning true never receive the back
        // press.
        return listeners.any { it.onBackPressed() }
    }

    override fun onDestroy() {
        listeners.forEach {
            it.onDestroy()
        }
    }
}
