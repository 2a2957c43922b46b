/*
 * Declares a top-level requireContext function that accepts an Android Context argument.
 */
package ru.pelraro.portal.kit

import android.content.Context

fun requireContext(context: Context) {
}
