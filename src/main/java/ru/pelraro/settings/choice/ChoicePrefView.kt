/*
 * Shows a preference row whose summary names the chosen entry. A click opens a
 * ChoiceDialogFragment, and its result is passed to the presenter to save. The presenter in turn
 * calls setDescription, which maps the stored value to its label and fades the summary in the
 * first time.
 */
package ru.pelraro.settings.choice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import ru.pelraro.settings.ui.DialogProvider
import ru.pelraro.settings.ui.DialogProvider.DialogRequestKey
import ru.pelraro.settings.ui.DialogProvider.DialogResultListener
import ru.pelraro.settings.item.ItemView

open class ChoicePrefView(
    layoutInflater: LayoutInflater,
    private val dialogProvider: DialogProvider,
    private val titleRes: Int,
    private val valuesRes: Int,
    private val entriesRes: Int,
    private val emptySummaryRes: Int,
    private val prefKey: String,
    private val defaultValue: String
) : ItemView(layoutInflater, titleRes), DialogResultListener, ChoiceDescriptionView {

    /**
     * presenter is initialized in subclasses.
     */
    lateinit var presenter: ChoicePrefPresenter

    init {
        textView.run {
            visibility = View.VISIBLE
            // The summary is kept transparent until setDescription first gives it a text.
            alpha = 0f
        }
    }

    override fun handleClick() {
        // The request key carries prefKey, so onDialogResult can tell this view's dialog apart from
        // others using the same provider.
        dialogProvider.show(
            ChoiceDialogFragment(titleRes, entriesRes, valuesRes, prefKey, defaultValue),
            DialogRequestKey(1, prefKey),
            this
        )

        presenter.onDialogShown()
    }

    override fun onDialogResult(requestKey: DialogRequestKey, data: Bundle) {
        // Results for other keys are ignored; for this key, a missing value string throws.
        val value = if (requestKey.key == prefKey)
            data.getString("value")!!
        else null

        if (value != null) {
            presenter.saveValue(value)
        }
    }

    override fun setDescription(value: String) {
        textView.run {
            // The label is taken from the emptySummaryRes array at the position of value within
            // valuesRes. A value absent from valuesRes gives index -1 and throws.
            val keys = resources.getStringArray(valuesRes)
            val entries = resources.getStringArray(emptySummaryRes)
            text = entries[keys.indexOf(value)]

            // Показываем текст не сразу, а с анимацией
            if (alpha == 0f) {
                val duration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
                animate().alpha(1f).setDuration(duration)
            }
        }
    }

}
