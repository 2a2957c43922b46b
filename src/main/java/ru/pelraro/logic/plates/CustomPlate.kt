package ru.pelraro.logic.plates

import android.content.Context
import ru.pelraro.ui.fragments.adapter.PlateAction
import ru.pelraro.ui.presentation.Plate
import ru.pelraro.ui.presentation.PlateViewModelFactory

/**
 * A plate the configuration gives: its look is its CustomPlateInfo, and its buttons' actions are
 * their payloads' (the presenter's second action is the primary button's, the first the
 * secondary's; closing has none).
 */
class CustomPlate(private val info: CustomPlateInfo, private val place: Plate.Location) : BasePlate() {

    override fun getViewFactory(): PlateViewModelFactory = PlateViewModelFactory.ExtendedPlateFactory()

    override fun getCustomInfo(): CustomPlateInfo = info

    override fun getLocation(): Plate.Location = place

    override fun getSecondAction(): PlateAction? = info.primaryButton?.payload?.action as PlateAction?

    override fun getFirstAction(): PlateAction? = info.secondaryButton?.payload?.action as PlateAction?

    override fun getTitle(context: Context): String? = info.header?.text

    override fun getDescription(context: Context): String? = info.text?.text

    override fun getDescriptionRes(): Int = 0

    override fun getMessage(context: Context): String? = info.text?.text

    override fun getButtonText(context: Context): String? = info.primaryButton?.title

    override fun getPrimaryButtonTitle(context: Context): String? = info.primaryButton?.title

    override fun getPrimaryButtonTitleRes(): Int = 0

    override fun getSecondaryButtonTitle(context: Context): String? = info.secondaryButton?.title

    override fun getDrawableRes(): Int = 0
}
