/*
 * Shows the service logos from ServiceListProvider in a RecyclerView that looks endless: the item
 * count is Int.MAX_VALUE, and each position wraps onto the real list. Each row shows either a
 * scaled image or a text label. A tap reports the position, service domain and theme to the
 * AuthResultListener through onAuthError.
 */
package ru.pelraro.ui.auth.universal

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R

class ServiceLogoAdapter constructor(dataProvider: ServiceListProvider, val listener: AuthResultListener, private val context: Context) : RecyclerView.Adapter<LogoViewHolder>() {

    private val services: List<LogoItem> = dataProvider.services

    override fun onBindViewHolder(holder: LogoViewHolder, position: Int) {
        // Position modulo list size repeats the services; with 8 services, position 17 binds item
        // 1.
        val item = services[position % services.size]
        if (item.icon != -1) {
            holder.logoView.visibility = View.VISIBLE
            val drawable = ContextCompat.getDrawable(context, item.icon)
            holder.logoView.setImageDrawable(drawable)
            holder.logoView.layoutParams = RelativeLayout.LayoutParams(holder.logoView.layoutParams).apply {
                // The logo is drawn at 65% of the drawable's intrinsic size; a 200x100 drawable
                // becomes 130x65.
                height = (drawable!!.intrinsicHeight * 0.65).toInt()
                width = (drawable.intrinsicWidth * 0.65).toInt()
            }
            holder.textLogoView.visibility = View.GONE
        } else {
            holder.logoView.visibility = View.GONE
            holder.textLogoView.text = item.text
            holder.textLogoView.visibility = View.VISIBLE
        }
        // The raw adapter position is passed on, not the wrapped list index.
        holder.rootLayout.setOnClickListener { listener.onAuthError(position, item.service, item.theme) }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LogoViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.leeloo_logo_item, parent, false)
        return LogoViewHolder(view)
    }

    override fun getItemCount(): Int = Int.MAX_VALUE
}
