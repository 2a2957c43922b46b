/*
 * Lets an Observable's work be stopped by interrupting the thread running it. bind registers this
 * holder as the emitter's cancellable and records the current thread. cancel sets isCancelled and
 * interrupts that thread only while bound. unbind clears both.
 */
package com.vk.superapp.api.internal

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Cancellable
import io.reactivex.ObservableEmitter

open class WebApiThreadHolder : Cancellable, Disposable {

    @Volatile
    var isCancelled = false
        private set
    private var bound = false
    private var boundThread: Thread? = null

    @Synchronized
    fun bind(e: ObservableEmitter<*>) {
        e.setCancellable(this)
        boundThread = Thread.currentThread()
        bound = true
    }

    @Synchronized
    override fun cancel() {
        if (!bound) {
            return
        }

        isCancelled = true

        boundThread?.interrupt()
    }

    override fun isDisposed(): Boolean {
        return isCancelled
    }

    override fun dispose() {
        cancel()
    }

    @Synchronized
    fun unbind(e: ObservableEmitter<*>) {
        bound = false
        e.setCancellable(null)
        boundThread = null
    }
}
