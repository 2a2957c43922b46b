package ru.pelraro.fees

import android.content.ContentResolver
import ru.pelraro.calculator.FeeCalculatorSource
import ru.pelraro.logic.content.MailContentManager

/**
 * The fee calculator of the interactor factory, built over the data manager and the content
 * resolver it is given; it answers nothing yet, as nothing asks it.
 */
class FeeCalculatorImpl(
    mailContentManager: MailContentManager,
    contentResolver: ContentResolver
) : FeeCalculatorSource
