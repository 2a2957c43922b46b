/*
 * Adapts host callbacks to PlateTask: it is applicable while the host reports ready, applying runs
 * the callback, and removal when outranked does nothing.
 */
package ru.pelraro.ui.fragments.mailbox.priority

class CallbackAction(private val priority: Int, private val host: CallbackHost) : PlateTask {

    override fun getPriority(): Int = priority

    override fun isApplicable(): Boolean = host.isCallbackReady()

    override fun apply() = host.runCallback()

    override fun remove() {
    }

    interface CallbackHost {

        fun runCallback()

        fun isCallbackReady(): Boolean
    }
}
