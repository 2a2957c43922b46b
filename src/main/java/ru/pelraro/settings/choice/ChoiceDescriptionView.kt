/*
 * Shows the text describing a choice row's current value.
 */
package ru.pelraro.settings.choice

interface ChoiceDescriptionView {
    fun setDescription(value: String)
}
