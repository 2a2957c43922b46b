package com.vk.internal.core.ui.search

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The search field a screen of the auth library shows above a list it filters, such as the
 * countries; the UI manager makes it.
 */
open class BaseMilkshakeSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
