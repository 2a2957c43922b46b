/*
 * Binds plates shown as a bottom sheet. bindImage uses the base binder's image only for
 * dismissible plates and hides the image otherwise. createViewHolder inflates the bottom_plate
 * layout and clips its sheet container to a rounded outline.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.graphics.Outline
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.LinearLayout
import com.my.mail.R
import ru.pelraro.ui.presentation.PlatePresenter
import ru.pelraro.utils.ViewUtils

class BottomPlateAdapter(presenter: PlatePresenter) : PlateBinder(presenter) {
    override fun bindImage(
        image: ImageView,
        plate: PlatePresenter.PlateViewModel,
        llButtons: LinearLayout
    ) {
        if (plate.isDismissible) {
            super.bindImage(image, plate, llButtons)
        } else {
            // GONE, so the image also takes no space in the layout.
            image.visibility = View.GONE
        }
    }

    fun createViewHolder(parent: ViewGroup?, context: Context): BottomPlateViewHolder {
        // Not attached to parent; the caller is expected to add the view.
        return LayoutInflater.from(context).inflate(R.layout.bottom_plate, parent, false).let {
            BottomPlateViewHolder(it).also { holder ->
                holder.itemView.findViewById<View>(R.id.sheet_container).run {
                    outlineProvider = RoundedOutlineProvider
                    clipToOutline = true
                }
            }
        }
    }

    class BottomPlateViewHolder(itemView: View) : PlateBinder.PlateViewHolder(itemView)

    /**
     * A single shared provider; it keeps no state and reads the size from the view on each call.
     */
    private object RoundedOutlineProvider : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline?) {
            outline?.run {
                val cornerRadiusPx = ViewUtils.dpToPx(12f, view.context)
                // The outline reaches one corner radius below the view, so the bottom corners are
                // clipped away and only the top ones look rounded. If dpToPx returns 24 for a
                // 200px-tall view, the rect spans 0 to 224.
                setRoundRect(0, 0, view.width, view.height + cornerRadiusPx, cornerRadiusPx.toFloat())
            }
        }
    }
}
