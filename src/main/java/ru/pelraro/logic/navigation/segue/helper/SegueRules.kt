package ru.pelraro.logic.navigation.segue.helper

import android.content.Intent

/**
 * What a deep link's named segue adds: whether the link may be followed now, and what it puts
 * into the intent.
 */
interface SegueRules {
    fun isApplicable(): Boolean

    fun applyTo(intent: Intent, url: String)
}
