/*
 * Ties one log file at logDir/fileName to an output stream that is opened as soon as the object is
 * built. Callers compare its length with chunkMaxSize through isEmpty and isFull, and call
 * truncate to restart it.
 */
package com.vk.log.internal.writable

import com.vk.log.internal.utils.FileManager
import java.io.File
import java.io.FileOutputStream

internal class FileChunk(
    private val logDir: String,
    private val fileName: String,
    private val chunkMaxSize: Int = 1024 * 1024 * 4,
    private val fileManager: FileManager
) {

    /**
     * Declared before the init block, so it is already set when createChunk runs.
     */
    val path = buildPath(logDir, fileName)
    val file = File(path)
    var stream: FileOutputStream? = null

    init {
        createChunk()
    }

    private fun buildPath(dir: String, name: String): String {
        return "$dir${File.separator}$name"
    }

    fun createChunk() {
        if (!file.exists()) {
            fileManager.createFile(file)
            stream?.let { fileManager.closeStream(it) }
            stream = fileManager.openStream(file)
        } else if (stream == null) {
            stream = fileManager.openStream(file)
        }
    }

    fun isEmpty(): Boolean {
        return file.length() == 0L
    }

    fun isFull(): Boolean {
        // The comparison is strict, so with the default of 4,194,304 bytes a file of exactly that
        // size is not full.
        return file.length() > chunkMaxSize
    }

    fun truncate() {
        if (file.length() > 0) {
            fileManager.recreateFile(file)
            stream?.let { fileManager.closeStream(it) }
            stream = fileManager.openStream(file, false)
        }
    }

    companion object
}
