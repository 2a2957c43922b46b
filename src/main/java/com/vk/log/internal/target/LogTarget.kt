/*
 * Base for log sinks: subclasses implement the three-argument log, and the throwable overload
 * appends a newline and the stack trace, or nothing when tr is null, before delegating to it.
 */
package com.vk.log.internal.target

import com.vk.log.L
import java.io.PrintWriter
import java.io.StringWriter

abstract class LogTarget {
    abstract fun log(type: L.LogType, tag: String?, msg: String?)
    open fun release() { }
    open fun log(type: L.LogType, tag: String?, msg: String?, tr: Throwable?){
        log(type, tag, StringBuilder().append(msg).append("\n").append(tr?.let {
            val sw = StringWriter()
            val pw = PrintWriter(sw)
            it.printStackTrace(pw)
            pw.flush()
            sw.toString()
        } ?: "").toString())
    }

}
