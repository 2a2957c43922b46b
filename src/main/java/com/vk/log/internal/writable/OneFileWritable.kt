/*
 * Writes every message to the single file at defaultLogPath through one stream. openLogFile
 * creates that stream under a lock and starts the file with the settings header. write reopens the
 * file if it was deleted or has no stream, so a write after release opens it again with a fresh
 * header.
 */
package com.vk.log.internal.writable

import com.vk.log.internal.utils.FileManager
import java.io.File
import java.io.FileOutputStream

internal class OneFileWritable(manager: FileManager) : FileWritable(manager) {

    private var stream: FileOutputStream? = null
    private var file: File? = null

    private fun openLogFile() {
        synchronized(this) {

            if (stream == null) {
                file = File(defaultLogPath)
                file?.let {
                    fileManager.createFile(it)
                    fileManager.appendToFile(setting.header, it)
                    stream = fileManager.openStream(it)
                }
            }
        }
    }

    override fun canWrite(): Boolean {
        return stream != null
    }

    override val files: List<File>
        get() = file?.let { listOf(it) } ?: listOf()

    override fun init() {
        openLogFile()
    }

    override fun write(msg: String) {
        // This is true only for a non-null file that no longer exists.
        if (file?.exists() == false || stream == null) {
            stream?.let { fileManager.closeStream(it) }
            stream = null
            openLogFile()
        }

        writeAsync(stream, msg)
    }

    override fun release() {
        stream?.let { fileManager.closeStream(it) }
        stream = null
    }
}
