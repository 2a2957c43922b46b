package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.my.mail.R

/**
 * A list section of action rows: each row shows its section's icon and label and runs its click
 * action. The description row is shown unless the caller turns it off. As a list section it is
 * what the sidebar's section holder adds, shows and hides (a block of a titled sidebar section).
 */
open class ActionsSection @JvmOverloads constructor(context: Context?,
                                                    sections: List<FolderSectionAdapter.Section?>,
                                                    private val trackView: Boolean = false,
                                                    val isDescriptionShown: Boolean = true) :
        AccountSettingsSection(context!!, sectionsOf(sections)) {

    protected open fun getViewType(): Int = 0

    fun shouldTrackView(): Boolean = trackView

    fun findDescriptionView(view: View): TextView = view.findViewById(R.id.description)

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getItemViewType(position: Int): Int = getViewType()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.actions_section_item, parent, false)
        view.layoutParams = rowLayoutParams()
        val section = getItem(position)
        val textView = view.findViewById<TextView>(R.id.text)
        textView.text = section?.label
        textView.setCompoundDrawablesWithIntrinsicBounds(section?.iconRes ?: 0, 0, 0, 0)
        val descriptionView = findDescriptionView(view)
        if (isDescriptionShown && !section?.description.isNullOrEmpty()) {
            descriptionView.visibility = View.VISIBLE
            descriptionView.text = section?.description
        } else {
            descriptionView.visibility = View.GONE
        }
        view.setOnClickListener { section?.clickAction?.run() }
        showIfEnabled(view)
        return view
    }
}

/** The rows as the list section holds them; a null row shows empty. */
@Suppress("UNCHECKED_CAST")
private fun sectionsOf(sections: List<FolderSectionAdapter.Section?>): List<FolderSectionAdapter.Section> =
    sections as List<FolderSectionAdapter.Section>
