/*
 * Groups file-system helpers for the logging code: creating, recreating and deleting files and
 * directories, copying through channels, opening and closing streams, zipping and writing bytes.
 * Most helpers swallow errors and return false or null, while copyFile and write let exceptions
 * through; the executor is only held for callers to run work on.
 */
package com.vk.log.internal.utils

import android.text.TextUtils
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.nio.channels.FileChannel
import java.util.concurrent.ExecutorService
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class FileManager {
    var executorService : ExecutorService

    constructor(executorService: ExecutorService) {
        this.executorService = executorService
    }

    /**
     * Deletes any existing file, then returns createFile's result; null input or any error gives
     * false.
     */
    fun recreateFile(file: File?) = file?.run {
        try {
            if (exists())
                delete()
            createFile(file)
        } catch (ignored: Throwable) { false }
    } ?: false

    fun deleteFile(path: String?) = if (!TextUtils.isEmpty(path)) deleteFile(File(path)) else false

    /**
     * Directories are removed with their contents; null or a missing file gives false.
     */
    fun deleteFile(file: File?): Boolean {
        file?.let {
            return when {
                !it.exists() -> false
                it.isDirectory -> deleteRecursively(it)
                else -> file.delete()
            }
        }
        return false
    }

    /**
     * Only the final delete decides the result; child failures are ignored, but any leftover child
     * makes that last delete fail.
     */
    private fun deleteRecursively(file: File): Boolean {
        if (file.exists()) {
            file.listFiles()?.forEach {
                if (it.isDirectory) {
                    deleteRecursively(it)
                } else {
                    it.delete()
                }
            }
        }
        return file.delete()
    }

    /**
     * createNewFile returns false when the file already exists, and any error also gives false.
     */
    fun createFile(file: File?): Boolean {
        file?.run {
            try {
                val parent = file.parentFile
                if (!parent.exists())
                    parent.mkdirs()
                return file.createNewFile()
            } catch (ignored: Throwable) {
                return false
            }
        }
        return false
    }

    /**
     * The destination is opened without append, so it is overwritten from position 0 with the
     * whole source; both channels are closed even when the copy throws.
     */
    @Throws(IOException::class)
    fun copyFile(sourceFile: File, destFile: File) {
        if (!destFile.exists()) {
            createFile(destFile)
        }
        var source: FileChannel? = null
        var destination: FileChannel? = null
        try {
            source = FileInputStream(sourceFile).channel
            destination = FileOutputStream(destFile).channel
            destination!!.transferFrom(source, 0, source!!.size())
        } finally {
            closeStream(source)
            closeStream(destination)
        }
    }

    /**
     * Appends by default and returns null instead of throwing when the file can't be opened.
     */
    fun openStream(file: File, append: Boolean = true): FileOutputStream? = try {
        FileOutputStream(file, append)
    } catch (ignore: Throwable) {
        null
    }

    fun isExist(path: String?) = !TextUtils.isEmpty(path) && File(path).exists()

    fun closeStream(stream: Closeable?) {
        stream?.apply {
            try {
                close()
            } catch (ignore: Exception) { }
        }
    }

    /**
     * Missing, non-regular or under-4-byte files are skipped, and the output is opened only for
     * the first file kept, so an all-skipped list leaves it empty, and it is deleted with false
     * returned.
     */
    fun zip(dir: String, files: List<File>, output: File?): Boolean {
        var fis: FileInputStream? = null
        var fos: FileOutputStream? = null
        var out: ZipOutputStream? = null
        if(files.isNotEmpty() && output != null) {
            try{
                val buffer = ByteArray(1024)
                for (file in files) {
                    // too small files are skipped
                    if(!file.exists() || !file.isFile || file.length() < 4)
                        continue
                    if(fos == null) {
                        fos = FileOutputStream(output)
                        out = ZipOutputStream(fos)
                    }
                    out ?: continue
                    fis = FileInputStream(file.absolutePath)
                    // Entry names are the absolute path with dir's length cut off, so dir /logs
                    // and /logs/a/b.txt give /a/b.txt.
                    out.putNextEntry(ZipEntry(file.absolutePath.substring(dir.length)))
                    var length: Int
                    while (true) {
                        length = fis.read(buffer)
                        if(length > 0) {
                            out.write(buffer, 0, length)
                        } else {
                            break
                        }
                    }
                    out.closeEntry()
                    fis.close()
                }
                if(output.length() == 0L){
                    deleteFile(output)
                    return false
                }
                return true
            } catch (e: Exception){
                deleteFile(output)
                return false
            } finally {
                closeStream(fis)
                closeStream(out)
                closeStream(fos)
            }
        } else {
            deleteFile(output)
            return false
        }
    }

    fun appendToFile(builder: StringBuilder?, file: File?) {
        try {
            // A null builder writes nothing; bytes use the platform default charset.
            val data = builder?.toString()?.toByteArray() ?: return
            write(file, data, true)
        } catch (ignored: Throwable) { }
    }

    @Throws(Exception::class)
    fun write(file: File?, data: ByteArray, append: Boolean) {
        val stream = FileOutputStream(file, append)
        stream.use { it.write(data) }
    }

    /**
     * Encodes as UTF-8 and flushes at once; a null stream is a no-op and errors are ignored.
     */
    fun writeStream(stream: OutputStream?, msg: String) {
        try {
            stream?.let {
                it.write(msg.toByteArray(charset("UTF-8")))
                it.flush()
            }
        } catch(ignore: Throwable) {}
    }
}
