/*
 * Error consumer for the profile load after a token is saved; each Throwable is discarded.
 */
package com.vk.auth.main

import io.reactivex.functions.Consumer

internal object SaveAccessTokenErrorHandler : Consumer<Throwable> {
    override fun accept(error: Throwable?) {
        /* do nothing */
    }
}
