package com.vk.auth.ui

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.ColorRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView

/**
 * The text view of the auth screens.
 */
open class VkAuthTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Takes the text colours for each state from a colour state list resource.
     */
    fun setTextColorStateList(@ColorRes colorRes: Int) {
        setTextColor(AppCompatResources.getColorStateList(context, colorRes))
    }
}
