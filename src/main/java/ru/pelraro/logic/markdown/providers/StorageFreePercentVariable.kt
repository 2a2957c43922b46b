/*
 * Exposes at /storage/free_percent the free share of total storage as a whole percentage from
 * DiskSpaceUtils.
 */
package ru.pelraro.logic.markdown.providers

import android.content.Context
import java.util.regex.Matcher
import ru.pelraro.logic.markdown.variable.IntVariable
import ru.pelraro.logic.markdown.variable.MarkdownVariable
import ru.pelraro.utils.DiskSpaceUtils

class StorageFreePercentVariable(context: Context) : ContextPathVariable(PATH, context) {

    private val variable
        get() = with(DiskSpaceUtils.getTotalSpace(context)) {
            // A total of 0 short-circuits to 0, so no Infinity or NaN reaches toInt.
            if (this == 0L) IntVariable(0)
            else {
                val free = DiskSpaceUtils.getFreeSpace(context)
                // Double division, then truncation: 3 GB free of 8 GB gives 37.5, stored as 37.
                val percent = (free / this.toDouble() * 100).toInt()
                IntVariable(percent)
            }
        }

    override fun resolve(matcher: Matcher?): MarkdownVariable = variable

    companion object {
        private const val PATH = "/storage/free_percent"
    }
}
