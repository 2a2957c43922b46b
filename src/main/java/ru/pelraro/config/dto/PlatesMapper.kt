/*
 * Configured plates become CustomPlate objects. For each plate, map fills a fresh CustomPlateInfo
 * field by field, with the text and button helpers wrapping optional strings and buttons, and then
 * attaches the rules that read that info.
 */
package ru.pelraro.config.dto

import ru.pelraro.logic.plates.CustomPlate
import ru.pelraro.logic.plates.CustomPlateButtonAction
import ru.pelraro.logic.plates.CustomPlateInfo
import ru.pelraro.logic.plates.ExpressionPlateRule
import ru.pelraro.logic.plates.MarkdownFormattingPlateRule
import ru.pelraro.logic.plates.NonHttpMailboxPlateRule
import ru.pelraro.logic.plates.PlateType
import ru.pelraro.logic.plates.StorageProvider
import ru.pelraro.mailapp.AppSettings
import ru.pelraro.ui.presentation.Plate
import ru.pelraro.utils.TimeProvider2

/**
 * Builds the message list plates of the configuration. The storage and the time keep the plates'
 * counters and periods.
 */
class PlatesMapper(
        private val storageProvider: StorageProvider,
        private val timeProvider: TimeProvider2
) {

    /**
     * Each plate gets its look (a CustomPlateInfo) and its rules: its texts formatted, no
     * mark-all-as-read button outside HTTP mailboxes, and its expression when it has one.
     */
    fun map(from: List<AppSettings.Config.Plate>): Collection<Plate> = from.map { plate ->
        val info = CustomPlateInfo()
        // An unknown theme name leaves the info's default theme in place; the name match is exact
        // and case-sensitive.
        plate.theme?.let { name -> CustomPlateInfo.PlateTheme.values().firstOrNull { it.name == name }?.let { info.theme = it } }
        info.imageUrl = plate.imageUrl
        info.avatar = plate.avatar
        info.backgroundImage = plate.backgroundImage
        info.backgroundColor = plate.backgroundColor
        // Each text stays null when it is absent, so a plate can lack a header, a text or an
        // accent.
        info.header = text(plate.header)
        info.text = text(plate.text)
        info.textAccent = text(plate.textAccent)
        info.primaryButton = button(plate.primaryButton)
        info.secondaryButton = button(plate.secondaryButton)
        info.isVisibleCloseButton = plate.isCloseButtonVisible
        // Plate.Location.valueOf throws IllegalArgumentException for an unknown location, which
        // fails the whole map call rather than dropping one plate.
        CustomPlate(info, Plate.Location.valueOf(plate.location)).apply {
            id = plate.id
            type = PlateType.CUSTOM
            // Both rules get the very info object the plate holds, not a copy.
            addEvents(listOf(MarkdownFormattingPlateRule(info), NonHttpMailboxPlateRule(info)))
            plate.expression?.let { addEvents(listOf(ExpressionPlateRule(it))) }
        }
    }

    private fun text(from: String?) = from?.let { CustomPlateInfo.TextInfo().apply { text = it } }

    private fun button(from: AppSettings.Config.Plate.Button?) = from?.let {
        CustomPlateInfo.StyledButton().apply {
            title = it.title
            fillColor = it.fillColor
            // A button without an action gets no payload; an unknown action name makes valueOf
            // throw.
            payload = it.action?.let { action -> CustomPlateInfo.Payload().apply { this.action = CustomPlateButtonAction.valueOf(action) } }
        }
    }
}
