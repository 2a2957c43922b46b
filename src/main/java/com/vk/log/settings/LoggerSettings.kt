package com.vk.log.settings

import android.content.SharedPreferences
import com.vk.log.L
import java.util.concurrent.ExecutorService

/**
 * Settings for L: file target settings, the preferences that keep the "isStartLogging" flag
 * between runs, the executor for file work, the file names (relative to the log directory) that
 * are archived, and the LogType each remote log type is written with.
 */
class LoggerSettings(
    val fileSettings: FileSettings,
    val preference: SharedPreferences,
    val executorService: ExecutorService,
    val fileNames: List<String>,
    val isDebugMode: Boolean = false,
    val needArchiveResult: Boolean = true,
    private val remoteLogTypes: Map<L.RemoteLogType, L.LogType> = emptyMap()
) {
    fun getLogTypeBy(type: L.RemoteLogType): L.LogType? = remoteLogTypes[type]
}
