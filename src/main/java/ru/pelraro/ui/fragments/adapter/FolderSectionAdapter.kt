/*
 * Section list adapter that registers the given sections in order at construction and renders each
 * section caption into a reused or newly inflated view.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.my.mail.R

class FolderSectionAdapter(context: Context?,
                           vararg sections: AdapterItemHolder.ItemWrapper) : AdapterItemHolder(context) {

    init {
        for (section in sections) {
            addSection(section)
        }
    }

    /**
     * Reuses convertView when given, otherwise inflates the section layout without attaching it to
     * parent, then writes the caption into its text view.
     */
    override fun createSectionView(caption: String, position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.folder_list_section_item, parent, false)
        }
        val textView = convertView!!.findViewById(R.id.text) as TextView
        textView.text = caption
        return convertView
    }

    class Section @JvmOverloads constructor(val clickAction: Runnable,
                  val iconRes: Int,
                  val label: String,
                  val description: String = "",
                  val badgeCount: Int = 0) {

        override fun toString(): String {
            return label
        }
    }
}
