/*
 * Handles a click on a check box settings row.
 */
package ru.pelraro.settings.checkbox

interface CheckBoxPresenter {
    fun onClick()
}
