/*
 * Holds an order row's snippet, order status and folder text views on top of BaseOrderHolder. Each
 * view is looked up once from the row view at construction.
 */
package ru.pelraro.ui.fragments.adapter.orderitem

import android.view.View
import android.widget.TextView
import com.my.mail.R

class OrderViewHolder(convertView: View) : BaseOrderHolder(convertView) {

    val snippetView: TextView = convertView.findViewById(R.id.snippet)
    val orderStatusView: TextView = convertView.findViewById(R.id.order_status)
    val folderView: TextView = convertView.findViewById(R.id.folder)
}
