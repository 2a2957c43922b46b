/*
 * Sends content access requests through a connected interactor and queues them while none is
 * connected. access either forwards an action with a callback or queues it. connect builds a new
 * interactor and replays the queue, and disconnect stops forwarding without dropping queued
 * actions.
 */
package ru.pelraro.ui.fragments

import ru.pelraro.logic.content.AccessCallBack
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessErrorListener
import ru.pelraro.logic.content.ContentAccessor
import ru.pelraro.logic.content.MailContentManager

class InteractorAccessor(private val dataManager: MailContentManager) : ContentAccessor {
    private var interactor : ContentWithErrorListener? = null
    // Actions requested while no interactor is connected; replayed on connect
    private val pendingActions = ArrayList<(AccessCallBackHolder) -> Unit>()

    override fun access(onCancelled: (() -> Boolean)?,
                        onAccessDenied: (() -> Unit)?,
                        action: (AccessCallBackHolder) -> Unit) {
        interactor?.let {
            it.requestAccess(action, object : AccessCallBack {
                // When no cancel handler is given, cancellation reports false.
                override fun onCancelled() = onCancelled?.invoke() ?: false
                override fun onAccessDenied() {
                    onAccessDenied?.invoke()
                }

                override fun onAccessed() {
                    // Once access is granted, the same action is requested again with this
                    // callback, or queued if the accessor was disconnected in the meantime.
                    interactor?.let {
                        it.requestAccess(action, this)
                    } ?: pendingActions.add(action)
                }
            })

        } ?: pendingActions.add(action)
    }

    fun connect(errorListener: AccessErrorListener) {
        interactor = ContentWithErrorListener(errorListener, dataManager).apply {
            // The queue is copied and cleared before replay. interactor is assigned only after
            // apply returns, so access calls made during replay still see the old value and add
            // new entries to the queue.
            val queued = pendingActions.toList()
            pendingActions.clear()
            queued.forEach { execute(it) }
        }
    }

    fun disconnect() {
        interactor = null
    }
}
