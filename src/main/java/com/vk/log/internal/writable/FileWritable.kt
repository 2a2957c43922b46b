/*
 * Base for log sinks. init stores the settings, builds defaultLogPath from dir, separator and
 * fileName, and takes the executor from fileManager. Only then does it call the subclass init,
 * which can rely on all three.
 */
package com.vk.log.internal.writable

import com.vk.log.L
import com.vk.log.internal.utils.FileManager
import com.vk.log.settings.FileSettings
import java.io.File
import java.io.OutputStream
import java.util.concurrent.ExecutorService

abstract class FileWritable(val fileManager: FileManager) {

    protected lateinit var executor: ExecutorService
    lateinit var setting: FileSettings
    var defaultLogPath: String = ""

    var callback: L.Callback? = null

    fun init(settings: FileSettings) {

        setting = settings

        defaultLogPath = StringBuilder().append(settings.dir)
            .append(File.separator)
            .append(settings.fileName)
            .toString()

        executor = fileManager.executorService
        init()
    }

    protected fun writeAsync(stream: OutputStream?, msg: String) {
        // Runs writeStream on the executor, so the caller returns before the bytes are written.
        executor.execute {
            fileManager.writeStream(stream, msg)
        }
    }

    abstract fun canWrite(): Boolean
    abstract val files: List<File>
    protected abstract fun init()
    abstract fun write(msg: String)
    abstract fun release()
}
