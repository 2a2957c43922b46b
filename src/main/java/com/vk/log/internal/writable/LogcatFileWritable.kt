/*
 * Copies the logcat main and system buffers into two files beside defaultLogPath instead of taking
 * messages, so canWrite is false and write does nothing. start recreates both files, writes the
 * header to the main one and queues hChecker on a private executor. Each pass waits up to four
 * seconds on lock and appends the latest 5000 lines of each buffer. It then clears logcat and
 * requeues itself while running and while a file is under 2 MiB. stop clears running and notifies
 * lock.
 */
package com.vk.log.internal.writable

import com.vk.log.internal.utils.FileManager
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

internal class LogcatFileWritable(fileManager: FileManager) : FileWritable(fileManager) {

    private lateinit var fileMain: File
    private lateinit var fileSystem: File

    private val lock = Object()
    private val builderMain = StringBuilder(1024 * 128)
    private val builderSystem = StringBuilder(1024 * 128)
    private var running = false

    // Dumps the logcat buffers into their files and reschedules itself while the files stay below the size limit
    private val hChecker: Runnable = Runnable {
        try {
            synchronized(lock) {

                // wait releases lock's monitor, which lets stop enter its synchronized block and
                // call notify to end the wait early.
                lock.wait(4000)

                val collectingMain = collectLog(fileMain, builderMain, "main")
                val collectingSystem = collectLog(fileSystem, builderSystem, "system")

                if ((collectingMain || collectingSystem) && running) {
                    // Clearing the buffers keeps the next pass from appending the same lines
                    // again.
                    runCommand(null, arrayOf("logcat", "-c"))
                    builderMain.setLength(0)
                    builderSystem.setLength(0)
                    executor.execute(hChecker)
                }
            }
        } catch (ignored: Exception) {
        }
    }

    override val files: List<File>
        get() = mutableListOf(fileMain, fileSystem)

    override fun canWrite(): Boolean {
        return false
    }

    override fun init() {
        fileMain = buildLogFile(defaultLogPath, "main")
        fileSystem = buildLogFile(defaultLogPath, "system")
        start()
    }

    override fun write(msg: String) {
    }

    override fun release() {
        stop()
    }

    fun start() {
        // Repeated start calls do nothing until stop resets running.
        if (running) return
        running = true

        // Replaces the executor set by the base init with a single dedicated thread, so each pass
        // runs after the previous one and stop can shut this thread down.
        executor = Executors.newSingleThreadExecutor()
        executor.execute {
            builderMain.setLength(0)
            if (fileManager.recreateFile(fileMain)
                && fileManager.recreateFile(fileSystem)
            ) {
                fileManager.appendToFile(setting.header, fileMain)
                try {
                    executor.execute(hChecker)
                } catch (ignored: Exception) {
                }
            }
        }
    }

    fun stop() {
        if (!running) return
        synchronized(lock) {

            if (running) {
                running = false
                lock.notify()
            }

            try {
                executor.shutdown()
                if (!executor.isTerminated) {
                    executor.awaitTermination(500, TimeUnit.MILLISECONDS)
                }
            } catch (ignored: Exception) {
            }
        }
    }

    private fun collectLog(file: File, builder: StringBuilder?, bufferName: String?): Boolean {
        // 2,097,152 bytes is 2 MiB; a file at or above that size gets no further dumps.
        val collecting = file.length() < 2097152
        if (collecting) {
            runCommand(
                (builder ?: StringBuilder()).append("\n"), arrayOf(
                    "logcat",
                    "-t",
                    5000.toString(),
                    "-b",
                    bufferName,
                    "-v",
                    "time",
                    "brief"
                )
            )

            fileManager.appendToFile(builder, file)
        }
        return collecting
    }

    private fun buildLogFile(logPath: String, name: String): File {
        // With defaultLogPath "/logs/app" and name "main", this gives "/logs/app-main.log".
        val filePath = "$logPath-$name.log"
        return File(File(filePath).toURI())
    }

    private fun runCommand(builder: StringBuilder?, cmd: Array<String?>?) {
        if (cmd == null || cmd.isEmpty()) return
        var proc: Process? = null
        var br: BufferedReader? = null
        try {
            // Error output is merged into the same stream, so it is read into builder along with
            // normal output. Any failure is swallowed, and the process is destroyed in finally.
            proc = ProcessBuilder()
                .command(*cmd)
                .redirectErrorStream(true).start()
            br = BufferedReader(InputStreamReader(proc.inputStream), 1024 * 128)
            var line: String? = br.readLine()
            while (line != null) {
                builder!!.append(line).append("\n")
                line = br.readLine()
            }
        } catch (ignored: Exception) {
        } finally {
            proc?.destroy()
            fileManager.closeStream(br)
        }
    }

    companion object
}
