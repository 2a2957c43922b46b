/*
 * Sends each log entry to Android's Log.println, mapping the five L.LogType values one-to-one onto
 * the matching priority constants, with tag and message passed unchanged.
 */
package com.vk.log.internal.target

import android.util.Log
import com.vk.log.L

open class ConsoleTarget : LogTarget() {
    override fun log(type: L.LogType, tag: String?, msg: String?) {
        when (type) {
            L.LogType.v -> Log.println(Log.VERBOSE, tag, msg)
            L.LogType.d -> Log.println(Log.DEBUG, tag, msg)
            L.LogType.i -> Log.println(Log.INFO, tag, msg)
            L.LogType.w -> Log.println(Log.WARN, tag, msg)
            L.LogType.e -> Log.println(Log.ERROR, tag, msg)
        }
    }
}
