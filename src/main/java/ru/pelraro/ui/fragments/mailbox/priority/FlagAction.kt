/*
 * Adapts a host flag to PlateTask: it is applicable while the flag is set, applying calls the
 * host, and removal does nothing.
 */
package ru.pelraro.ui.fragments.mailbox.priority

class FlagAction(private val priority: Int, private val host: FlagHost) : PlateTask {

    override fun getPriority(): Int = priority

    override fun isApplicable(): Boolean = host.isFlagSet()

    override fun apply() = host.applyFlag()

    override fun remove() {
    }

    interface FlagHost {

        fun applyFlag()

        fun isFlagSet(): Boolean
    }
}
