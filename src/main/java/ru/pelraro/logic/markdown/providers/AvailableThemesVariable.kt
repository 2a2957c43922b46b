/*
 * Exposes at /ui/themes/available whether the THEMES_AVAILABLE condition holds for the current
 * login, evaluated through CommonDataManager.runWithParamsForLogin.
 */
package ru.pelraro.logic.markdown.providers

import android.content.Context
import java.util.regex.Matcher
import ru.pelraro.logic.content.ConditionChecker
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.markdown.variable.BooleanVariable
import ru.pelraro.logic.markdown.variable.MarkdownVariable

/**
 * Unlike the other providers here, it extends PathVariable directly and keeps its own context
 * field.
 */
class AvailableThemesVariable(private val context: Context) : PathVariable(PATH) {

    /**
     * The condition is run again on every resolve; nothing is cached.
     */
    private val variable
        get() = CommonDataManager.from(context).let {
            BooleanVariable(it.runWithParamsForLogin(it.currentLogin, ConditionChecker.THEMES_AVAILABLE, context))
        }

    override fun resolve(matcher: Matcher?): MarkdownVariable = variable

    companion object {
        private const val PATH = "/ui/themes/available"
    }
}
