/*
 * Runs a blocking ApiCommand inside an RxJava Observable that emits one result and completes, or
 * signals one error. The emitter stays bound to a WebApiThreadHolder while the command runs and is
 * unbound before any signal goes out. The UI variant runs this on the io scheduler and delivers on
 * the main thread.
 */
package com.vk.superapp.api.internal.extensions

import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.api.sdk.internal.ApiCommand
import com.vk.superapp.api.internal.WebApiThreadHolder
import com.vk.superapp.core.api.SuperappApiManager
import com.vk.superapp.core.utils.WebLogger
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.IOException

fun <R> ApiCommand<R>.toObservable(apiManager: SuperappApiManager, threadHolder: WebApiThreadHolder, ioExceptionTransformer: (IOException) -> VKApiExecutionException): Observable<R> {
    return Observable.create { emitter: ObservableEmitter<R> ->
        threadHolder.bind(emitter)
        try {
            // IOExceptions are logged and converted through ioExceptionTransformer, so subscribers
            // see a VKApiExecutionException for them.
            val result = try {
                execute(apiManager)
            } catch (e: VKApiExecutionException) {
                throw e
            } catch (e: IOException) {
                WebLogger.e(e)
                throw ioExceptionTransformer(e)
            }
            threadHolder.unbind(emitter)
            // If the subscriber disposed during the call, the result is dropped.
            if (!emitter.isDisposed) {
                emitter.onNext(result!!)
                emitter.onComplete()
            }
        } catch (ex: Throwable) {
            try {
                threadHolder.unbind(emitter)
                // tryOnError skips the global RxJava error handler once the emitter is disposed.
                emitter.tryOnError(ex)
            } catch (subEx: Throwable) {
                // Clears the interrupt flag before rethrowing, so this worker thread is not left
                // interrupted.
                Thread.interrupted()
                throw subEx
            }
        }
        // Clear the interrupt flag that the thread holder may have set on this worker thread
        Thread.interrupted()
    }
}

/**
 * Without a holder, each call gets a new WebApiThreadHolder. The default transformer builds a code
 * -1 VKApiExecutionException from the message, or from "Unknown error".
 */
fun <R> ApiCommand<R>.toUiObservable(apiManager: SuperappApiManager, holder: WebApiThreadHolder? = null, ioExceptionTransformer: (IOException) -> VKApiExecutionException = { ex ->
    val errorMsg = ex.localizedMessage ?: "Unknown error"
    throw VKApiExecutionException(-1, "", true, errorMsg)
}
): Observable<R> = toObservable(apiManager, holder ?: WebApiThreadHolder(), ioExceptionTransformer)
    .subscribeOn(Schedulers.io())
    .observeOn(AndroidSchedulers.mainThread())
