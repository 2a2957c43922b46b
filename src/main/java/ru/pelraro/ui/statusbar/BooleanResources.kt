/*
 * Reads the boolean resource whose id is ResIdsSingle.resId from the given context.
 */
package ru.pelraro.ui.statusbar

import android.content.Context
import ru.pelraro.ui.ResIdsSingle

object BooleanResources {

    @JvmStatic
    fun getBooleanResource(context: Context): Boolean {
        return context.getResources().getBoolean(ResIdsSingle.resId)
    }
}
