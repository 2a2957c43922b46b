package com.vk.superapp.core.utils

import com.vk.log.L

/**
 * Logging of the superapp code, written through L under the class that called it.
 */
object WebLogger {

    @JvmStatic
    fun d(msg: String) = L.d(msg)

    @JvmStatic
    fun i(msg: String) = L.i(msg)

    @JvmStatic
    fun w(msg: String) = L.w(msg)

    @JvmStatic
    fun e(msg: String) = L.e(msg)

    @JvmStatic
    fun e(e: Throwable) = L.e(e)
}
