/*
 * Turns the fast-reply feature settings into a FastReplyConfig, passing the flags through and
 * replacing a bad line limit or an unknown bubble action with a default.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.BubbleAction
import ru.pelraro.config.FastReplyConfig
import ru.pelraro.mailapp.AppSettings

class BubbleActionSettingsMapper {

    /**
     * Matches configStr exactly and case-sensitively, and returns null when no constant matches.
     */
    private fun findBubbleAction(src: String): BubbleAction? {
        return BubbleAction.values().find {
            it.configStr == src
        }
    }

    fun map(from: AppSettings.Config.Feature): FastReplyConfig {
        val enableInThread = from.isEnabledInThread
        val enableInMail = from.isEnabledInMail
        // Non-positive values fall back to three lines
        val maxLines = if (from.maxEditLines > 0) from.maxEditLines else 3
        val showCleanButton = from.isCleanBtnEnabled
        // An unrecognised string falls back to APPEND instead of failing.
        val bubbleAction = findBubbleAction(from.bubbleAction) ?: BubbleAction.APPEND
        return FastReplyConfig(enableInThread, enableInMail, maxLines, showCleanButton, bubbleAction)
    }
}
