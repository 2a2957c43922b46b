/*
 * Resolves only the variable name merchantId, wrapping the host's merchant id in a StringVariable.
 * Any other name, or a missing merchant id, yields null, which makes the condition fail.
 */
package ru.pelraro.ui.fragments.mailbox.promodialog

import ru.pelraro.logic.markdown.providers.VariableParser
import ru.pelraro.logic.markdown.variable.MarkdownVariable
import ru.pelraro.logic.markdown.variable.StringVariable

internal class MerchantIdVariableParser(private val mailView: PromoManager.PromoHost) : VariableParser {
    override fun parse(name: String?): MarkdownVariable? {
        return when (name) {
            "merchantId" -> mailView.getMerchantId()?.let(::StringVariable)
            else -> null
        }
    }
}
