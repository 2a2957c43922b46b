/*
 * Builds the per-bar action layout from settings. Each action name string becomes a predefined
 * menu action, and unknown or null names are skipped silently. The always-shown, if-room and
 * always-hidden lists together form a BarActionsConfig. Only the messages-in-thread toolbar is
 * read, and only when it is enabled for at least one of phone, tablet or landscape; otherwise the
 * returned map is empty.
 */
package ru.pelraro.config.dto

import java.util.HashMap

import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.BarPlace
import ru.pelraro.logic.content.PredefinedMenuAction
import ru.pelraro.mailapp.AppSettings.Config
import ru.pelraro.ui.fragments.mailbox.ActionMenu

class BarActionsMapper {

    private fun isBarConfigured(barActions: Config.ActionBars.BarActions): Boolean {
        return barActions.isEnabledForPhone || barActions.isEnabledForTablet || barActions.isEnabledForLandscape
    }

    /**
     * Matching is exact and case-sensitive, so "Delete" or an empty string gives null.
     */
    private fun toActionMenuAction(action: String?): ActionMenu.Action? {
        return when (action) {
            "delete" -> PredefinedMenuAction.DELETE.action
            "archive" -> PredefinedMenuAction.ARCHIVE.action
            "flag" -> PredefinedMenuAction.FLAG.action
            "move" -> PredefinedMenuAction.MOVE.action
            "spam" -> PredefinedMenuAction.SPAM.action
            else -> null
        }
    }

    /**
     * Keeps input order and duplicates; for example ["flag", "bogus", null, "flag"] gives [FLAG,
     * FLAG].
     */
    private fun toActionMenuActions(actions: List<String?>): List<ActionMenu.Action> {
        val result = mutableListOf<ActionMenu.Action>()
        for (action in actions) {
            toActionMenuAction(action)?.let { result.add(it) }
        }
        return result
    }

    private fun toBarConfiguration(barActions: Config.ActionBars.BarActions): Configuration.BarActionsConfig {
        return Configuration.BarActionsConfig(
            toActionMenuActions(barActions.alwaysShown),
            toActionMenuActions(barActions.ifRoom),
            toActionMenuActions(barActions.alwaysHidden)
        )
    }

    /**
     * A null actionBars gives an empty map rather than null.
     */
    fun map(actionBars: Config.ActionBars?): Map<BarPlace, Configuration.BarActionsConfig> {
        val result = HashMap<BarPlace, Configuration.BarActionsConfig>()
        if (actionBars != null && isBarConfigured(actionBars.messagesInThread)) {
            result[BarPlace.MESSAGES_IN_THREAD_TOOLBAR] = toBarConfiguration(actionBars.messagesInThread)
        }
        return result
    }
}
