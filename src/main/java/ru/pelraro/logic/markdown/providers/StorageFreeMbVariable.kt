/*
 * Exposes at /storage/free_mb the free space reported by DiskSpaceUtils, in whole mebibytes.
 */
package ru.pelraro.logic.markdown.providers

import android.content.Context
import java.util.regex.Matcher
import ru.pelraro.logic.markdown.variable.IntVariable
import ru.pelraro.logic.markdown.variable.MarkdownVariable
import ru.pelraro.utils.DiskSpaceUtils

class StorageFreeMbVariable(context: Context) : ContextPathVariable(PATH, context) {

    /**
     * 1048576 is 1024 × 1024. The long division truncates before narrowing to Int, so 5 767 168
     * bytes gives 5.
     */
    private val variable
        get() = IntVariable((DiskSpaceUtils.getFreeSpace(context) / 1048576).toInt())

    override fun resolve(matcher: Matcher?): MarkdownVariable = variable

    companion object {
        private const val PATH = "/storage/free_mb"
    }
}
