@file:JvmName("ViewInsetsKt")

package ru.pelraro.util

import android.view.View
import ru.pelraro.utils.Insets
import ru.pelraro.utils.applyInsets as applyViewInsets

/**
 * Passes the insets on unchanged to the ru.pelraro.utils version.
 */
fun applyInsets(view: View, vararg insets: Insets) {
    view.applyViewInsets(*insets)
}
