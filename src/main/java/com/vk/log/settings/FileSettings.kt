package com.vk.log.settings

/**
 * Where file targets write: the log directory, the base file name inside it, the app id that
 * L strips from class names, and a header written at the top of each new log file.
 */
class FileSettings(
    val dir: String,
    val fileName: String,
    val appId: String = "",
    val header: StringBuilder? = null
)
