/*
 * Backs a plain list view whose first row is a banner showing the subclass's icon and whose other
 * rows each show one section's label. The two view types keep recycled views apart, so getView can
 * fill a reused view without checking which layout it holds.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.my.mail.R

/**
 * A folder list headed by a banner row with the list's icon; each section below it shows its
 * label. Subclasses supply the icon and the two row layouts.
 */
abstract class FolderListAdapter(
    protected val context: Context,
    private val sections: MutableList<FolderSectionAdapter.Section>
) : BaseAdapter() {

    abstract fun getIconRes(): Int

    abstract fun getBannerLayoutRes(): Int

    abstract fun getSectionLayoutRes(): Int

    /**
     * The extra row is the banner, so with no sections the list still shows the banner alone, a
     * count of 1.
     */
    override fun getCount(): Int = sections.size + 1

    /**
     * Row 0 has no item and row n is section n - 1, so row 3 shows the third section.
     */
    override fun getItem(position: Int): Any? = if (position == 0) null else sections[position - 1]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getViewTypeCount(): Int = 2

    override fun getItemViewType(position: Int): Int = if (position == 0) 0 else 1

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val banner = position == 0
        // A recycled view always comes from a row of the same view type, so it already has the
        // right layout.
        val view = convertView
            ?: LayoutInflater.from(context).inflate(if (banner) getBannerLayoutRes() else getSectionLayoutRes(), parent, false)
        if (banner) {
            view.findViewById<ImageView>(R.id.icon).setImageResource(getIconRes())
        } else {
            view.findViewById<TextView>(R.id.text).text = sections[position - 1].label
        }
        return view
    }
}
