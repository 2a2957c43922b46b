package com.vk.core.ui.themes

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

/**
 * A slot in a layout that is replaced at run time by a view made in code (an image controller's
 * view), which takes over its id, layout params and place among its siblings.
 */
class VKPlaceholderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    fun replaceWith(view: View) {
        val parent = parent as? ViewGroup ?: return
        val index = parent.indexOfChild(this)
        parent.removeViewAt(index)
        (view.parent as? ViewGroup)?.removeView(view)
        view.id = id
        parent.addView(view, index, layoutParams)
    }
}
