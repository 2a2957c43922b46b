@file:JvmName("b")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package kotlinx.coroutines.l2

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlinx.coroutines.RECOVER_STACK_TRACES
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.recoverStackTrace
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.unboxState
import kotlinx.coroutines.CompletedExceptionally

/**
 * Runs [block] right away in the calling thread with the thread context of [completion] in place,
 * then resumes [completion] with the result unless the block suspended.
 */
internal fun <T> startCoroutineUndispatched(block: suspend () -> T, completion: Continuation<T>) {
    // Runs before the block, so it also happens when the block throws straight away.
    probeCoroutineCreated(completion)
    val value = try {
        val context = completion.context
        // The value returned here is handed back to restoreThreadContext in the finally below.
        val oldValue = updateThreadContext(context, null)
        try {
            (block as (Continuation<T>) -> Any?).invoke(completion)
        } finally {
            // In finally, so it pairs with the call above whether the block returns, suspends or
            // throws.
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // A synchronous throw reaches the caller only through completion. The return keeps
        // completion from being resumed a second time below.
        completion.resumeWith(Result.failure(e))
        return
    }
    // A suspended block resumes completion itself later, so resuming here too would resume it
    // twice.
    if (value !== COROUTINE_SUSPENDED) {
        completion.resumeWith(Result.success(value as T))
    }
}

/**
 * Same as the [startCoroutineUndispatched] above, for a block with a receiver.
 */
internal fun <R, T> startCoroutineUndispatched(block: suspend R.() -> T, receiver: R, completion: Continuation<T>) {
    probeCoroutineCreated(completion)
    val value = try {
        val context = completion.context
        val oldValue = updateThreadContext(context, null)
        try {
            (block as (R, Continuation<T>) -> Any?).invoke(receiver, completion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        completion.resumeWith(Result.failure(e))
        return
    }
    if (value !== COROUTINE_SUSPENDED) {
        completion.resumeWith(Result.success(value as T))
    }
}

/**
 * Runs [block] right away in the calling thread without touching the thread context,
 * then resumes [completion] with the result unless the block suspended.
 */
internal fun <T> startCoroutineUnintercepted(block: suspend () -> T, completion: Continuation<T>) {
    probeCoroutineCreated(completion)
    val value = try {
        (block as (Continuation<T>) -> Any?).invoke(completion)
    } catch (e: Throwable) {
        // The return keeps completion from being resumed a second time below.
        completion.resumeWith(Result.failure(e))
        return
    }
    // When the block suspended, it resumes completion itself later.
    if (value !== COROUTINE_SUSPENDED) {
        completion.resumeWith(Result.success(value as T))
    }
}

/**
 * Same as the [startCoroutineUnintercepted] above, for a block with a receiver.
 */
internal fun <R, T> startCoroutineUnintercepted(block: suspend R.() -> T, receiver: R, completion: Continuation<T>) {
    probeCoroutineCreated(completion)
    val value = try {
        (block as (R, Continuation<T>) -> Any?).invoke(receiver, completion)
    } catch (e: Throwable) {
        completion.resumeWith(Result.failure(e))
        return
    }
    if (value !== COROUTINE_SUSPENDED) {
        completion.resumeWith(Result.success(value as T))
    }
}

/**
 * Runs [block] directly with [scope] as its continuation and returns its result,
 * or [COROUTINE_SUSPENDED] if the block suspended or the scope still waits for its children.
 */
internal fun <T, R> startUndispatchedOrReturn(
    scope: ScopeCoroutine<T>,
    receiver: R,
    block: suspend R.() -> T
): Any? {
    // The parent job is set up by the scope's constructor (kotlinx-coroutines 1.6), so before the block is invoked.
    var result: Any? = null
    // A throw is not rethrown here. It is turned into a result, so it takes the same completion
    // path as a normal value.
    try { result = (block as (R, Continuation<T>) -> Any?).invoke(receiver, scope) } catch (e: Throwable) { result = CompletedExceptionally(e) }
    return if (result === COROUTINE_SUSPENDED) COROUTINE_SUSPENDED // just return, then coroutine is suspended
    else {
        // Only reached when the block finished without suspending. The returned state decides
        // between suspending, throwing or returning a value.
        val state = scope.makeCompletingOnce(result)
        if (state === COMPLETING_WAITING_CHILDREN) { // ok -- need to suspend, scope has not completed
            COROUTINE_SUSPENDED
        } else {
            if (state is CompletedExceptionally) { // completed with an exception
                val uCont = scope.uCont
                throw if (RECOVER_STACK_TRACES && uCont is kotlin.coroutines.jvm.internal.CoroutineStackFrame) recoverStackTrace(state.cause, uCont) else state.cause
            } else {
                state.unboxState() // normal result
            }
        }
    }
}
