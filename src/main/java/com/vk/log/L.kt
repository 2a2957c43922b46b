/*
 * A process-wide logger singleton that sends messages to console and file targets chosen by a bit
 * mask. initialize must run first: it stores the settings, registers a callback and builds the
 * file manager and archiver. Outside debug mode it also reports, and optionally archives, logs
 * left by a previous run that preferences flag. changeTypeLogging then rebuilds the target
 * collection from the requested flags, falling back to console or no output when no callback
 * grants storage permission. Each logging overload joins its arguments, prefixes thread, caller
 * method and line, shortens the caller's class name and hands the result to the targets.
 */
package com.vk.log

import com.vk.log.internal.target.CollectionTargets
import com.vk.log.internal.target.ConsoleTarget
import com.vk.log.internal.target.FileTarget
import com.vk.log.internal.utils.FileArchiver
import com.vk.log.internal.utils.FileManager
import com.vk.log.internal.writable.LogcatFileWritable
import com.vk.log.internal.writable.OneFileWritable
import com.vk.log.internal.writable.RingFileWritable
import com.vk.log.settings.LoggerSettings

@Suppress("MemberVisibilityCanBePrivate")
object L {

    interface Callback {
        fun onLoggerArchivingComplete(path : String,isSuccess: Boolean)
        fun onLoggerCheckStoragePermissions(): Boolean
        fun onLoggerCaptureComplete(path : String)
    }

    /**
     * parseOrDebug matches the exact, case-sensitive constant name and returns d for anything
     * else, so "W" yields d.
     */
    enum class LogType { v, d, i, w, e; companion object { @JvmStatic fun parseOrDebug(value: String): LogType { values().forEach { if (it.name == value) return it }; return d } } }
    /**
     * Unlike parseOrDebug, parse returns null instead of a default when no name matches.
     */
    enum class RemoteLogType { proxy, reefd, reefw, reefe; companion object { @JvmStatic fun parse(value: String): RemoteLogType? { values().forEach { if (it.name == value) return it }; return null } } }

    /**
     * Both log paths check this flag. It is set only at the end of initialize, so messages sent
     * earlier are dropped.
     */
    var isInitialized: Boolean = false
    // Output target bit flags: 1 none, 2 logcat, 4 single file, 8 logcat file, 16 ring file
    private var loggingMask = 1
    private val targets = CollectionTargets()

    private var callbacks = arrayListOf<Callback>()
    private lateinit var fileManager: FileManager
    private lateinit var settings: LoggerSettings
    private lateinit var fileArchiver: FileArchiver


    /**
     * fileArchiver is lateinit, so calling this before initialize throws
     * UninitializedPropertyAccessException.
     */
    fun resultArchivePath() = fileArchiver.archivePath

    fun initialize(settings: LoggerSettings, callback: Callback) {

        this.settings = settings
        callbacks.add(callback)

        fileManager = FileManager(settings.executorService)


        fileArchiver = FileArchiver(
                settings.fileSettings.dir, settings.fileNames,
                fileManager = fileManager,
                callback = object : FileArchiver.Callback {
                    override fun onCompleted(path: String, isSuccess: Boolean) {
                        callback.onLoggerArchivingComplete(path,isSuccess)
                    }
                }
        )

        // capture reads the flag left by the previous run before it is reset to false here, so
        // only that earlier run can trigger a capture.
        if (!settings.isDebugMode) {
            capture() // проверить логи с прошлого запуска
            settings.preference.edit().putBoolean("isStartLogging", false).apply()
        }
        isInitialized = true
    }


    fun addCallback(callback: Callback) = callbacks.add(callback)

    @JvmStatic
    fun capture() {
        // "isStartLogging" is true only when the last changeTypeLogging call added at least one
        // file target.
        if (settings.preference.getBoolean("isStartLogging", false)) {
            val dirPath = settings.fileSettings.dir
            for (callback in callbacks) {
                callback.onLoggerCaptureComplete(dirPath)
            }

            if (settings.needArchiveResult) {
                fileArchiver.archive()
            }
        }
    }

    /**
     * Every bit of outputTarget must be set: with mask 6, hasTarget(4) is true and hasTarget(12)
     * is false.
     */
    fun hasTarget(outputTarget: Int) = (loggingMask and outputTarget) == outputTarget

    @JvmStatic
    fun changeTypeLogging(vararg targets: Int) {
        // Flags are combined with or, so (2, 16) gives 18. With no arguments the mask is 0, and it
        // becomes 1 unless a callback grants storage permission.
        loggingMask = targets.fold(0) { acc, i -> acc or i }
        // Targets are cleared before rebuilding, so repeated calls never duplicate outputs.
        this.targets.clearAll()

        if (!hasTarget(1)) {
            var isSuccessInit = false

            if (hasTarget(2)) {
                this.targets.add(ConsoleTarget())
            }

            var isNeedFileManagers = false
            // Once one callback grants permission, later callbacks are no longer asked.
            for (callback in callbacks) {
                if (!isNeedFileManagers) {
                    isNeedFileManagers = callback.onLoggerCheckStoragePermissions()
                }
            }

            if (!isNeedFileManagers) {
                // Without storage permission the file bits are dropped, leaving only console (2)
                // or no output (1), so isLoggingToFile then returns false.
                loggingMask = if (hasTarget(2)) {
                    2
                } else {
                    1
                }
            } else {
                if (hasTarget(4)) {
                    // 1 файл
                    val fileSettings = settings.fileSettings
                    this.targets.add(FileTarget(fileSettings,OneFileWritable(fileManager)))
                    isSuccessInit = true
                }

                if (hasTarget(8)) {
                    val fileSettings = settings.fileSettings

                    this.targets.add(FileTarget(fileSettings,LogcatFileWritable(fileManager)))

                    isSuccessInit = true
                }

                if (hasTarget(16)) {
                    val fileSettings = settings.fileSettings
                    this.targets.add(FileTarget(fileSettings,RingFileWritable(fileManager)))
                    isSuccessInit = true
                }

                // Persisted so that the next initialize can tell whether this run wrote log files.
                settings.preference.edit().putBoolean("isStartLogging", isSuccessInit).apply()
            }
        }
    }

    @JvmStatic
    fun isLoggingToFile() = run {
        hasTarget(4) || hasTarget(16) || hasTarget(8)
    }


    private fun logVarargs(type: LogType, vararg objects: Any?) {
        logWithCaller(type, null, *objects)
    }

    @JvmStatic
    fun v(vararg o: Any?) {
        logVarargs(LogType.v, *o)
    }

    @JvmStatic
    fun i(vararg o: Any?) {
        logVarargs(LogType.i, *o)
    }

    @JvmStatic
    fun d(vararg o: Any?) {
        logVarargs(LogType.d, *o)
    }

    @JvmStatic
    fun w(vararg o: Any?) {
        logVarargs(LogType.w, *o)
    }

    @JvmStatic
    fun e(vararg o: Any?) {
        logVarargs(LogType.e, *o)
    }


    /**
     * The caller's tag is used as the class name without stack inspection or shortening.
     */
    private fun logToTargets(type: LogType, className: String, message: String, e: Throwable?) {
        if (isInitialized && !hasTarget(1)) {
            if (e == null) targets.log(type, className, message)
            else targets.log(type, className, message, e)
        }
    }

    /**
     * clazzName names the class whose frames are skipped when looking for the caller. It defaults
     * to L itself.
     */
    private fun logWithCaller(type: LogType, e: Throwable?, vararg objects: Any?, clazzName: String = L::class.java.name) {
        if (isInitialized && !L.hasTarget(1)) {

            val stringBuilder = StringBuilder()
            // Each argument is followed by a space, so the message always ends with one, and null
            // arguments print as "null".
            for (objs in objects) {
                stringBuilder.append(objs).append(" ")
            }
            val msg = stringBuilder.toString()

            val thread = Thread.currentThread()
            var currentClassName = clazzName
            var add = false

            // first stack frame after the frames of the logging class itself
            var targetStackTrace: StackTraceElement? = null
            val stack = thread.stackTrace
            // Frames are skipped until one belongs to clazzName, and the first later frame of
            // another class is taken as the caller. If no frame matches, the message is logged
            // without a prefix under clazzName.
            for (traceElement in stack) {
                if (traceElement.className == clazzName) {
                    add = true
                }
                if (add) {
                    if (traceElement.className != clazzName) {
                        targetStackTrace = traceElement
                        break
                    }
                }
            }

            val sb = StringBuilder()

            if (targetStackTrace != null) {

                // For example, this builds "[main] onCreate:42 hello " for a call from onCreate on
                // the main thread.
                sb.append("[")
                        .append(thread.name)
                        .append("] ")
                        .append(targetStackTrace.methodName)
                        .append(":")
                        .append(targetStackTrace.lineNumber)
                        .append(" ")
                        .append(msg)

                currentClassName = targetStackTrace.className
            } else {
                sb.append(msg)
            }

            val appId = settings.fileSettings.appId
            // A name such as com.example.MainActivity becomes MainActivity. Otherwise, a name
            // starting with appId loses appId plus the one character after it.
            val lastDotIndex = currentClassName.lastIndexOf('.')
            if (lastDotIndex > 0) {
                currentClassName = currentClassName.substring(lastDotIndex + 1)
            } else if (currentClassName.startsWith(appId)) {
                if (currentClassName.length > appId.length) {
                    currentClassName = currentClassName.substring(appId.length + 1)
                }
            }

            if (e == null) targets.log(type, currentClassName, sb.toString())
            else targets.log(type, currentClassName, sb.toString(), e)

        }
    }

    @JvmStatic
    fun e(e: Throwable) = logWithCaller(LogType.e, e, e)
    @JvmStatic
    fun e(e: Throwable, vararg o: Any?) = logWithCaller(LogType.e, e, *o)
    @JvmStatic
    fun w(e: Throwable, vararg o: Any?) = logWithCaller(LogType.w, e, *o)
    @JvmStatic
    fun i(e: Throwable, vararg o: Any?) = logWithCaller(LogType.i, e, *o)
    @JvmStatic
    fun d(e: Throwable, vararg o: Any?) = logWithCaller(LogType.d, e, *o)
    @JvmStatic
    fun v(e: Throwable, vararg o: Any?) = logWithCaller(LogType.v, e, *o)
    /**
     * Passing a wrapper's class name here makes the frame that called the wrapper count as the
     * caller.
     */
    @JvmStatic
    fun logCustomClassName(type: LogType, className: String, e: Throwable?, vararg o: Any?) = logWithCaller(type, e, *o, clazzName = className)

    @JvmStatic
    fun logOptional(remoteLogType: RemoteLogType, vararg o: Any?) {
        // Remote types that the settings map to null are dropped without logging.
        val logType = settings.getLogTypeBy(remoteLogType)
        if (logType != null) {
            logVarargs(logType, *o)
        }
    }

    @JvmStatic
    fun log(type: LogType, tag: String, message: String, th: Throwable) = logToTargets(type, tag, message, th)
    @JvmStatic
    fun log(type: LogType, tag: String, message: String) = logToTargets(type, tag, message, null)
}
