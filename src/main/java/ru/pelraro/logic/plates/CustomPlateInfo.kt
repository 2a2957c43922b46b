package ru.pelraro.logic.plates

/**
 * The look of a plate given by the configuration: theme, images, colours, texts and buttons.
 * Rules may replace texts and the avatar with their formatted form before the plate is shown.
 */
class CustomPlateInfo {
    var theme: PlateTheme = PlateTheme.Auto
    var imageUrl: String? = null
    var avatar: String? = null
    var backgroundImage: String? = null
    var backgroundColor: String? = null
    var primaryButton: StyledButton? = null
    var secondaryButton: StyledButton? = null
    var header: TextInfo? = null
    var text: TextInfo? = null
    var textAccent: TextInfo? = null
    var isVisibleCloseButton: Boolean = false

    enum class PlateTheme {
        Auto, Light, Dark
    }

    /**
     * A text as configured and, once a rule has compiled it, its formatted form.
     */
    class TextInfo {
        var text: String? = null
        var formattedText: String? = null
    }

    class StyledButton {
        var title: String? = null
        var fillColor: String? = null
        var payload: Payload? = null
    }

    /**
     * What a button does: one of the plate button actions (CustomPlateButtonAction).
     */
    class Payload {
        var action: Enum<*>? = null
    }
}
