/*
 * Exposes at /profile/has_custom_folders whether CommonDataManager's account cache holds any
 * folder not marked as system.
 */
package ru.pelraro.logic.markdown.providers

import android.content.Context
import java.util.regex.Matcher
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.markdown.variable.BooleanVariable
import ru.pelraro.logic.markdown.variable.MarkdownVariable
import ru.pelraro.logic.markdown.variable.StringVariable

class HasCustomFoldersVariable(context: Context) : ContextPathVariable(PATH, context) {

    /**
     * The account only gates the lookup and is not passed on. No account gives the string
     * "undefined"; an empty folder cache gives false.
     */
    private val variable
        get() = account?.let {
            BooleanVariable(CommonDataManager.from(context).accountCache
                .folderCache.all.any { !it.isSystem })
        }

    override fun resolve(matcher: Matcher?): MarkdownVariable = variable ?: StringVariable("undefined")

    companion object {
        private val PATH = "/profile/has_custom_folders"
    }
}
