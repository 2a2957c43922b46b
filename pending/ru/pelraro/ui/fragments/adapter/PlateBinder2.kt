package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.ui.presentation.PlatePresenter

class PlateBinder2(presenter: PlatePresenter) : PlateBinder(presenter) {
    override fun createHolder(group: ViewGroup?, context: Context): PlateViewHolder {
        val view = LayoutInflater.from(group!!.context).inflate(R.layout.plate, group, false)
        return PlateViewHolder(view, PlateBinder.PlateViewHolder(view))
    }

    class PlateViewHolder(itemView: View, private val delegate: BannerViews) :
            RecyclerView.ViewHolder(itemView), BannerViews, PositionAware {

        override val subtitleView: TextView
            get() = delegate.subtitleView

        override val rootView: View
            get() = delegate.rootView

        override val titleView: TextView
            get() = delegate.titleView

        override val container: LinearLayout
            get() = delegate.container

        override val actionButton: Button
            get() = delegate.actionButton

        override val secondButton: Button
            get() = delegate.secondButton

        override val iconImage: ImageView
            get() = delegate.iconImage

        override val imageView: ImageView
            get() = delegate.imageView

        override val cardView: CardView
            get() = delegate.cardView

        override val summaryView: TextView
            get() = delegate.summaryView

        override fun setPosition(position: Int) {

        }

        override fun setOffset(offset: Int) {

        }

    }
}
