/*
 * A process-wide registry for the custom tab code. It holds the factory that picks an open mode
 * when none is set, the error processors called when opening fails, and the listeners for open,
 * copy and share actions. Copy-on-write lists let callbacks iterate while others register. The hub
 * itself offers no way to remove entries.
 */
package ru.pelraro.webcomponent.chrometabs

import java.util.concurrent.CopyOnWriteArrayList

object CustomTabHub {

    var intentFactory: OpenModeFactory = DefaultOpenModeFactory()
    private val errorProcessors = CopyOnWriteArrayList<ThumbnailLoadCommand>()
    private val actionListeners = CopyOnWriteArrayList<CustomTabActionListener>()

	fun addErrorProcessor(errorProcessor: ThumbnailLoadCommand) {
        errorProcessors.add(errorProcessor)
    }

    internal fun getActionListeners(): CopyOnWriteArrayList<CustomTabActionListener> = actionListeners

    internal fun getErrorProcessors(): CopyOnWriteArrayList<ThumbnailLoadCommand> = errorProcessors

    fun addActionListener(actionListener: CustomTabActionListener) {
        actionListeners.add(actionListener)
    }

}
