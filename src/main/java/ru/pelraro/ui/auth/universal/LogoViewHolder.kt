/*
 * Holds the logo image, root layout and text views of one RecyclerView item, found by id once when
 * the holder is created so binding can reuse them.
 */
package ru.pelraro.ui.auth.universal

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R

class LogoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val logoView: ImageView = itemView.findViewById(R.id.logo)
    val rootLayout: RelativeLayout = itemView.findViewById(R.id.root)
    val textLogoView: TextView = itemView.findViewById(R.id.text_logo)
}
