/*
 * Success consumer for the logout subscription; it ignores the Boolean result, null included.
 */
package com.vk.auth.main

import io.reactivex.functions.Consumer

internal object LogoutSuccessHandler : Consumer<Boolean> {
    override fun accept(result: Boolean?) {
        /* do nothing */
    }
}
