package com.vk.superapp.core.utils

import android.os.Handler
import android.os.Looper

object ThreadUtils {

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Runs the action at once on the main thread, otherwise posts it there.
     */
    @JvmStatic
    fun runUiThread(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) action() else handler.post(action)
    }
}
