/*
 * Shows the checked state of a check box settings row.
 */
package ru.pelraro.settings.checkbox

interface CheckBoxView {
    fun setChecked(isChecked: Boolean)
}
