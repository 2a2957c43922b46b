/*
 * Looks up every view of the order plate once, right after inflation, so OrderBinder can fill them
 * without searching again. The three item slots reuse the same child ids, so each slot's image and
 * name are looked up inside that slot's group.
 */
package ru.pelraro.ui.fragments.adapter.order

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.my.mail.R

class OrderViewHolder(val view: View) {

    val extraItemsLine: TextView = view.findViewById(R.id.extra_items_line)
    val openOrderButton: Button = view.findViewById(R.id.open_order)
    val deliveryDateView: TextView = view.findViewById(R.id.delivery_date)
    val item1: ViewGroup = view.findViewById(R.id.item_1)
    /**
     * Searched inside its slot group rather than the whole plate, because item_image and item_name
     * appear in every slot.
     */
    val item1Image: ImageView = item1.findViewById(R.id.item_image)
    val item1Name: EllipsizeTextView = item1.findViewById(R.id.item_name)
    val item2: ViewGroup = view.findViewById(R.id.item_2)
    val item2Image: ImageView = item2.findViewById(R.id.item_image)
    val item2Name: EllipsizeTextView = item2.findViewById(R.id.item_name)
    val item3: ViewGroup = view.findViewById(R.id.item_3)
    val item3Image: ImageView = item3.findViewById(R.id.item_image)
    val item3Name: EllipsizeTextView = item3.findViewById(R.id.item_name)
}
