/*
 * Error consumer for the logout subscription; every Throwable it receives is ignored.
 */
package com.vk.auth.main

import io.reactivex.functions.Consumer

internal object LogoutErrorHandler : Consumer<Throwable> {
    override fun accept(error: Throwable?) {
        /* do nothing */
    }
}
