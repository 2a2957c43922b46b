/*
 * Forwards each access-state callback to every registered listener, so the whole set can act as a
 * single AccessStateCallbacks.
 */
package ru.pelraro.lifecycle

import ru.pelraro.logic.content.AccessDispatcher
import ru.pelraro.logic.content.AccessStateVisitorAcceptor.AccessStateVisitor

class ObserverSet : AccessStateCallbacks {
    /**
     * The HashSet keeps each listener only once and gives no fixed order for the calls.
     */
    private val listeners = hashSetOf<AccessStateCallbacks>()
    override fun visitAccessState(visitor: AccessStateVisitor) = listeners.forEach { it.visitAccessState(visitor) }
    override fun release() = listeners.forEach { it.release() }
    override fun setAccessState(accessor: AccessDispatcher) = listeners.forEach { it.setAccessState(accessor) }
}
