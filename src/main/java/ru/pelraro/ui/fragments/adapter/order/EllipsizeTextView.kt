package ru.pelraro.ui.fragments.adapter.order

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Shows a full text cut with an ellipsis at the end where it does not fit.
 */
class EllipsizeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    init {
        ellipsize = TextUtils.TruncateAt.END
    }

    fun setFullText(fullText: String) {
        text = fullText
    }
}
