/*
 * Consumer that discards every Throwable; init installs it as the global RxJava error handler when
 * the config supplies none.
 */
package com.vk.auth.main

import io.reactivex.functions.Consumer

internal object DefaultRxErrorHandler : Consumer<Throwable> {
    override fun accept(errorObj: Throwable?) {
        /* do nothing */
    }
}
