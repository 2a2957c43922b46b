/*
 * Zips a fixed list of files or directories under one directory into a single .zip beside them,
 * then deletes the sources through FileCleaner and reports the archive path and result to the
 * callback. The work runs on the FileManager's executor, so archive returns at once and the
 * callback runs on that executor's thread.
 */
package com.vk.log.internal.utils

import android.text.TextUtils
import java.io.File

class FileArchiver @JvmOverloads constructor(
        val dir: String,
        private val fileNames: List<String>,
        private val nameArchive: String = DEFAULT_NAME_ARCHIVE,
        private val fileManager: FileManager,
        private val callback: Callback
) {

    private val cleaner = FileCleaner(dir, fileNames, fileManager)
    /**
     * Names are joined to dir by string concatenation, so dir /logs and name a.txt give
     * /logs/a.txt.
     */
    private val files = fileNames.map{ File(dir + File.separator + it) }
    val archivePath = dir + File.separator + nameArchive + ".zip"
    private var archiveFile = File(archivePath)

    /**
     * Recurses into directories and returns every existing non-directory entry, clearing its
     * executable flag; missing entries are skipped and a null list gives an empty result.
     */
    private fun collectFiles(list: List<File>?): List<File> =
            list?.let {
                val result = mutableListOf<File>()
                it.forEach {
                    when {
                        it.exists() ->
                            when {
                                it.isDirectory -> result.addAll(
                                        collectFiles(it.listFiles()?.toList()))
                                else -> {
                                    it.setExecutable(false)
                                    result.add(it)
                                }
                            }
                    }
                }
                return result
            } ?: listOf()

    fun archive() {
        fileManager.executorService.execute {
            fileManager.recreateFile(archiveFile)
            val isSuccess = fileManager.zip(
                    dir = dir, files = collectFiles(files), output = archiveFile)
            // Sources are cleaned whether or not zip succeeded.
            cleaner.removeAll()
            callback.onCompleted(archivePath, isSuccess)
        }
    }

    fun deleteArchive() {
        fileManager.deleteFile(archivePath)
    }

    /**
     * Checks only that dir is empty, not whether any files exist.
     */
    fun isEmpty(): Boolean = TextUtils.isEmpty(dir)

    companion object {
        const val DEFAULT_NAME_ARCHIVE = "VK.logup"
    }

    interface Callback {
        fun onCompleted(path: String, isSuccess: Boolean)
    }
}
