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

        override fun getSubtitleView(): TextView =
            delegate.getSubtitleView()

        override fun getRootView(): View =
            delegate.getRootView()

        override fun getTitleView(): TextView =
            delegate.getTitleView()

        override fun getContainer(): LinearLayout =
            delegate.getContainer()

        override fun getActionButton(): Button =
            delegate.getActionButton()

        override fun getSecondButton(): Button =
            delegate.getSecondButton()

        override fun getIconImage(): ImageView =
            delegate.getIconImage()

        override fun getImageView(): ImageView =
            delegate.getImageView()

        override fun getCardView(): CardView =
            delegate.getCardView()

        override fun getSummaryView(): TextView =
            delegate.getSummaryView()

        override fun setPosition(position: Int) {

        }

        override fun setOffset(offset: Int) {

        }

    }
}
