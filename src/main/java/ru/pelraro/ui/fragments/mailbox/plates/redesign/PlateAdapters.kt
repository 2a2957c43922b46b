package ru.pelraro.ui.fragments.mailbox.plates.redesign

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R

/**
 * The chips of a redesigned payment plate: the styles a plate shows besides its own chips, and the
 * adapter that draws each chip as a coloured label with its icon.
 */
object PlateAdapters {

    /**
     * A chip style that every redesigned plate can show.
     */
    interface RedesignPlateStyle : ru.pelraro.ui.fragments.mailbox.plates.redesign.style.RedesignPlateStyle

    /**
     * The chip that tells the plate has a place on the map.
     */
    class MapStyle : RedesignPlateStyle {
        override fun getIcon(): Int = R.drawable.ic_plate_chip_map

        override fun getTextColor(): Int =
            ru.pelraro.ui.fragments.mailbox.plates.redesign.style.RedesignPlateStyle.RedesignPlateStyleDefaults.getDefaultTextColor(this)

        override fun getBackgroundColor(): Int =
            ru.pelraro.ui.fragments.mailbox.plates.redesign.style.RedesignPlateStyle.RedesignPlateStyleDefaults.getDefaultBackgroundColor(this)

        override fun getLabel(context: Context): String = context.getString(R.string.plate_chip_map)
    }

    class ChipViewHolder(val label: TextView) : RecyclerView.ViewHolder(label)

    /**
     * Shows the chips in their order, each with its icon at the start, its text colour and its
     * background colour.
     */
    class ChipsAdapter(
        private val chips: List<ru.pelraro.ui.fragments.mailbox.plates.redesign.style.RedesignPlateStyle>
    ) : RecyclerView.Adapter<ChipViewHolder>() {

        override fun getItemCount(): Int = chips.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChipViewHolder {
            val label = TextView(parent.context).apply {
                gravity = Gravity.CENTER_VERTICAL
                val padding = resources.getDimensionPixelSize(R.dimen.payment_plate_space_between_chips)
                setPadding(padding, padding / 2, padding, padding / 2)
                compoundDrawablePadding = padding / 2
            }
            return ChipViewHolder(label)
        }

        override fun onBindViewHolder(holder: ChipViewHolder, position: Int) {
            val chip = chips[position]
            val context = holder.label.context
            with(holder.label) {
                text = chip.getLabel(context)
                setTextColor(ContextCompat.getColor(context, chip.textColor))
                setBackgroundColor(ContextCompat.getColor(context, chip.backgroundColor))
                setCompoundDrawablesWithIntrinsicBounds(chip.icon, 0, 0, 0)
            }
        }
    }
}
