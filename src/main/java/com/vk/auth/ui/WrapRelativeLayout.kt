/*
 * A RelativeLayout whose suggested minimum size comes only from its own minimumWidth and
 * minimumHeight, ignoring the background drawable's minimum size that the framework default also
 * takes into account.
 */
package com.vk.auth.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

class WrapRelativeLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    override fun getSuggestedMinimumHeight(): Int {
        return minimumHeight
    }

    override fun getSuggestedMinimumWidth(): Int {
        return minimumWidth
    }
}
