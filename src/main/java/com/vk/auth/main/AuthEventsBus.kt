/*
 * Typed in-process bus: publishEvent pushes into a PublishSubject exposed as events, so
 * subscribers get only items published after they subscribe.
 */
package com.vk.auth.main

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

internal class AuthEventsBus<T : Any> {

    private val subject = PublishSubject.create<T>()

    val events: Observable<T>
        get() = subject

    fun publishEvent(item: T) {
        subject.onNext(item)
    }

}
