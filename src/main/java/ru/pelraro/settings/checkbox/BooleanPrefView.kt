/*
 * Inflates a checkbox row, fills in its title and optional description, and creates its presenter
 * with itself as the view. The presenter's state observation then drives the checkbox through
 * setChecked, while clicks anywhere on the row, not only on the box, go back to the presenter.
 */
package ru.pelraro.settings.checkbox

import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import ru.pelraro.settings.R
import ru.pelraro.settings.ui.PresenterFactory

internal class BooleanPrefView(
    layoutInflater: LayoutInflater,
    presenterFactory: PresenterFactory,
    titleResId: Int,
    descResId: Int?,
    prefKey: String,
    defaultValue: Boolean
) : CheckBoxView {

    val rootView: View = layoutInflater.inflate(R.layout.checkbox_item, null)
    private val checkBox: CheckBox
    private val presenter: CheckBoxPresenter

    init {
        rootView.findViewById<TextView>(R.id.title).setText(titleResId)

        // The description is made visible only when a resource is given; otherwise the layout's
        // own visibility for it stays.
        if (descResId != null) {
            rootView.findViewById<TextView>(R.id.description)
                .apply {
                    setText(descResId)
                    visibility = View.VISIBLE
                }
        }

        checkBox = rootView.findViewById(R.id.checkbox)

        presenter = presenterFactory.createBooleanPresenter(this, prefKey, defaultValue)

        rootView.setOnClickListener { presenter.onClick() }
    }

    override fun setChecked(isChecked: Boolean) {
        checkBox.isChecked = isChecked
    }

}
