/*
 * The suppression lets the test call internal coroutine start functions and ScopeCoroutine
 * directly. Each test adds every resumption of the shared completion to results, so the list shows
 * how often the completion was resumed and with what. The scope test expects the value to be
 * returned or the failure thrown, with the completion never resumed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package kotlinx.coroutines.l2

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.internal.ScopeCoroutine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The undispatched starts run their block at once and resume the completion exactly once.
 */
class UndispatchedStartTest {
    private val results = mutableListOf<Result<Int>>()
    private val completion = Continuation<Int>(EmptyCoroutineContext) { results.add(it) }

    @Test
    fun blockResultResumesTheCompletion() {
        startCoroutineUndispatched(suspend { 42 }, completion)

        assertEquals(listOf(Result.success(42)), results)
    }

    @Test
    fun throwingBlockFailsTheCompletionOnce() {
        // The block's receiver "boom" becomes the exception message through this.
        startCoroutineUnintercepted<String, Int>({ throw IllegalStateException(this) }, "boom", completion)

        assertEquals(1, results.size)
        assertEquals("boom", results[0].exceptionOrNull()!!.message)
    }

    @Test
    fun scopeReturnsTheValueOrThrowsTheFailure() {
        assertEquals(7, startUndispatchedOrReturn(ScopeCoroutine(EmptyCoroutineContext, completion), Unit) { 7 })

        val failure = runCatching {
            startUndispatchedOrReturn<Int, Unit>(ScopeCoroutine(EmptyCoroutineContext, completion), Unit) { throw IllegalStateException("no") }
        }.exceptionOrNull()
        assertTrue(failure is IllegalStateException)
        assertTrue(results.isEmpty())
    }
}
