/*
 * Wraps a lambda as a future observer that receives the completed result.
 */
package ru.pelraro.listing.loading

import ru.pelraro.arbiter.ThrowingFutureObserver

class ActionListener<R>(private val action: (R) -> Unit) : ThrowingFutureObserver<R>() {
    override fun onDone(result: R) {
        action(result)
    }
}
