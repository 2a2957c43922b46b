package ru.pelraro.utils.startup

import android.content.Context
import android.os.Process
import android.os.SystemClock
import ru.pelraro.util.log.Log

/**
 * Watches the application's start: the first activity created ends it, and the time since the
 * process started is logged once.
 */
class StartupMonitor private constructor() {

    @Volatile
    private var startDurationMs = -1L

    fun onActivityCreated() {
        if (startDurationMs < 0) {
            startDurationMs = SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime()
            LOG.i("application started in $startDurationMs ms")
        }
    }

    companion object {
        private val LOG = Log.getLog(StartupMonitor::class.java)
        private val INSTANCE = StartupMonitor()

        /** The process's one monitor. */
        @JvmStatic
        fun from(context: Context): StartupMonitor = INSTANCE
    }
}
