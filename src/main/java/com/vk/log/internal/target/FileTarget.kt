/*
 * Formats log entries as lines with a tab-separated timestamp, level letter and tag, and hands
 * them to a FileWritable that is initialised with the settings at construction and released with
 * the target. A multi-line message becomes one written line per message line, each with the same
 * prefix.
 */
package com.vk.log.internal.target

import com.vk.log.L
import com.vk.log.internal.writable.FileWritable
import com.vk.log.settings.FileSettings
import java.util.Calendar
import java.util.Locale

open class FileTarget(private val setting: FileSettings, private var writer: FileWritable) : LogTarget() {

    init {
        writer.init(setting)
    }

    private val builder = StringBuilder()
    // one Calendar instance per thread
    private val calendar = object : ThreadLocal<Calendar>() {
        override fun initialValue(): Calendar = Calendar.getInstance()
    }
    private val newline = Regex("\n")

    companion object {
        private const val DELIMITER = "\t"
    }

    /**
     * Any exception, including the !! on a null msg, is swallowed, so a failed entry is dropped
     * silently.
     */
    private fun writeEntry(type: L.LogType, tag: String?, msg: String?) {
        try {
            if (!writer.canWrite())
                return

            val logCalendar = calendar.get()!!
            val currentTime = System.currentTimeMillis()
            logCalendar.timeInMillis = currentTime
            // Millisecond within the current second, 0 to 999, written without padding.
            val milli = currentTime % 1000
            // Trailing empty pieces are dropped, so "a\nb\n" gives the lines a and b, and an empty
            // message gives no lines, so nothing is written.
            val lines = msg!!.split(newline).dropLastWhile { it.isEmpty() }.toTypedArray()
            val typeLog = when (type) {
                L.LogType.v -> "V"
                L.LogType.d -> "D"
                L.LogType.i -> "I"
                L.LogType.w -> "W"
                L.LogType.e -> "E"
            }

            // The prefix is built and all lines are written under one lock on the shared builder,
            // so entries from this target never interleave across threads.
            synchronized(builder) {
            // Hours, minutes and seconds are unpadded: 9:05:03 with 42 ms gives "9:5:3:" then tab,
            // 42, tab, level letter, tab, tag, and a null tag prints as "null".
            builder.clear()
                    .append(String.format(Locale.getDefault(),"%02d.%02d.%d",
                            logCalendar.get(Calendar.DAY_OF_MONTH),
                            logCalendar.get(Calendar.MONTH) + 1,
                            logCalendar.get(Calendar.YEAR)))
                    .append(" ")
                    .append(logCalendar.get(Calendar.HOUR_OF_DAY))
                    .append(":")
                    .append(logCalendar.get(Calendar.MINUTE))
                    .append(":")
                    .append(logCalendar.get(Calendar.SECOND))
                    .append(":")
                    .append("$DELIMITER$milli")
                    .append("$DELIMITER$typeLog")
                    .append("$DELIMITER$tag")

            lines.forEach {
                writer.write(builder.toString())
                writer.write(it)
                writer.write("\n")
            }
            }
        } catch (e: Exception) {

        }
    }

    override fun log(type: L.LogType, tag: String?, msg: String?) {
        writeEntry(type, tag, msg)
    }

    override fun release() {
        writer.release()
    }

}
