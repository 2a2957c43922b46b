/*
 * Supplies map for any ObservableFuture subclass by wrapping this future and the mapper in a
 * MappedObservableFuture.
 */
package ru.pelraro.mailbox.cmd

abstract class AbstractObservableFuture<R> : ObservableFuture<R> {

    override fun <T> map(mapper: ObservableFuture.ResultMapper<R, T>): ObservableFuture<T> {
        return MappedObservableFuture(this, mapper)
    }
}
