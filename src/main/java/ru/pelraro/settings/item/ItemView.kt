/*
 * Base for settings rows. It inflates the text-item layout, puts the title into the title view,
 * and sends every tap on the row to the subclass's handleClick.
 */
package ru.pelraro.settings.item

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import ru.pelraro.settings.ItemIds
import ru.pelraro.settings.ItemLayouts

abstract class ItemView(layoutInflater: LayoutInflater, private val titleRes: Int) {

    val rootView: View = layoutInflater.inflate(ItemLayouts.textItem, null)
    val textView: TextView


    init {
        val textView = rootView.findViewById<TextView>(ItemIds.title)
        textView.setText(titleRes)
        // The local textView above is the title view. The property assigned here is the separate
        // description view, which subclasses fill.
        this.textView = rootView.findViewById(ItemIds.settingsDescription)

        rootView.setOnClickListener { handleClick() }
    }

    abstract fun handleClick()
}
