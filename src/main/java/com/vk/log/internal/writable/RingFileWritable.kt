/*
 * Rotates among a fixed list of chunk files, and every step holds the instance lock. init builds
 * the list and picks the first chunk that is not full, write moves on when the current chunk
 * fills, and release closes each chunk's stream. canWrite stays false until init has run.
 */
package com.vk.log.internal.writable

import com.vk.log.internal.utils.FileManager
import java.io.File

/**
 * Writes into a ring of CHUNK_COUNT files; when the current chunk is full the next one is
 * truncated and written from the start.
 */
internal class RingFileWritable(manager: FileManager) : FileWritable(manager) {

    private val chunks = mutableListOf<FileChunk>()
    private var current = 0

    override fun canWrite(): Boolean = chunks.isNotEmpty()

    override val files: List<File>
        get() = chunks.map { it.file }

    override fun init() {
        synchronized(this) {
            chunks.clear()
            for (i in 0 until CHUNK_COUNT) {
                chunks.add(FileChunk(setting.dir, "${setting.fileName}-$i.log", fileManager = fileManager))
            }
            // If every chunk is full, indexOfFirst returns -1, and writing resumes at chunk 0.
            current = chunks.indexOfFirst { !it.isFull() }.coerceAtLeast(0)
        }
    }

    override fun write(msg: String) {
        synchronized(this) {
            var chunk = chunks[current]
            chunk.createChunk()
            if (chunk.isFull()) {
                // With two chunks, index 1 wraps to 0, so the oldest log is overwritten.
                current = (current + 1) % chunks.size
                chunk = chunks[current]
                chunk.createChunk()
                chunk.truncate()
            }
            // Only a new or just truncated chunk gets the header.
            if (chunk.isEmpty()) {
                fileManager.appendToFile(setting.header, chunk.file)
            }
            writeAsync(chunk.stream, msg)
        }
    }

    override fun release() {
        synchronized(this) {
            chunks.forEach { fileManager.closeStream(it.stream) }
        }
    }

    companion object {
        private const val CHUNK_COUNT = 2
    }
}
