package com.vk.log.internal.utils

import java.io.File

/**
 * Removes the named files (or directories) under dir.
 */
class FileCleaner(private val dir: String, private val fileNames: List<String>, private val fileManager: FileManager) {

    fun removeAll() {
        fileNames.forEach { fileManager.deleteFile(File(dir + File.separator + it)) }
    }
}
