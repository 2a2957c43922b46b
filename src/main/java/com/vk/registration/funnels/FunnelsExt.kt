/*
 * Helpers that turn registration form elements into stat field items. collectInfo pairs each
 * element with the times stored by RegistrationElementsTracker and a fill flag. isElementFilled
 * and toAnalyticsBoolean supply that flag as the "1"/"0" strings the stat scheme takes.
 */
package com.vk.registration.funnels

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.vk.registrationfunnels.R
import com.vk.stat.scheme.SchemeStat

/**
 * A null list gives null. Each lambda runs only now, so it reads the current fill state. An
 * element that was never tracked reports "0" for both times.
 */
internal fun List<Pair<TrackingElement.Registration, () -> String>>?.collectInfo(): ArrayList<SchemeStat.RegistrationFieldItem>? {
    return this?.map {
        SchemeStat.RegistrationFieldItem(
            field = it.first.statName,
            firstFocusTime = RegistrationElementsTracker.getFirstInteraction(it.first),
            lastFocusTime = RegistrationElementsTracker.getLastInteraction(it.first),
            isFilledOut = it.second()
        )
    }?.let { ArrayList(it) }
}

/**
 * CheckBox is tested before TextView because CheckBox is a TextView subclass. Null text, a missing
 * tag or a non-Boolean tag all give "0".
 */
internal fun View.isElementFilled(): String {
    return when (this) {
        is CheckBox -> isChecked.toAnalyticsBoolean()
        is TextView -> text?.toString()?.isNotEmpty().toAnalyticsBoolean()
        else -> (getTag(R.id.tag_extra_analytics_info) as? Boolean).toAnalyticsBoolean()
    }
}

/**
 * Both null and false map to "0".
 */
internal fun Boolean?.toAnalyticsBoolean(): String =
    if (this == true) "1" else "0"
