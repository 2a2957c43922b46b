/*
 * Turns a gender string ("female" or "male") into localized text; any other value, or null, gives
 * null.
 */
package ru.pelraro.ui.addressbook

import android.content.Context
import com.my.mail.R

class GenderLabelProvider(private val context: Context) {

    private val labels = mapOf(
        "female" to R.string.contact_card_gender_female,
        "male" to R.string.contact_card_gender_male)

    fun getLabel(type: String?): String? = labels[type]?.let {
        context.getString(it) }
}
