/*
 * Exposes at /storage/total_mb the total storage size reported by DiskSpaceUtils, in whole
 * mebibytes.
 */
package ru.pelraro.logic.markdown.providers

import android.content.Context
import java.util.regex.Matcher
import ru.pelraro.logic.markdown.variable.IntVariable
import ru.pelraro.logic.markdown.variable.MarkdownVariable
import ru.pelraro.utils.DiskSpaceUtils

class StorageTotalMbVariable(context: Context) : ContextPathVariable(PATH, context) {

    /**
     * Divides the byte count by 1024 × 1024 and truncates, so 64 000 000 000 bytes gives 61 035.
     */
    private val variable
        get() = IntVariable((DiskSpaceUtils.getTotalSpace(context) / 1048576).toInt())

    override fun resolve(matcher: Matcher?): MarkdownVariable = variable

    companion object {
        private const val PATH = "/storage/total_mb"
    }
}
