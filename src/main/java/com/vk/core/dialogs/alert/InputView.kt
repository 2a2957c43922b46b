/*
 * Inflates a vertical alert body with a title, a message, a text input and buttons, and exposes
 * each as a public field bound once in init. Before each measure it hides a blank title or message
 * and adjusts the input's top margin to match what is still shown.
 */
package com.vk.core.dialogs.alert

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.vk.core.extensions.isGone
import com.vk.core.extensions.setGone
import com.vk.core.extensions.setMarginTop
import com.vk.core.ui.R
import com.vk.core.util.Screen

class InputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val tvTitle: TextView
    val tvMessage: TextView
    val etInput: EditText
    val buttonOk: TextView
    val positiveBtn: TextView
    val negativeBtn: TextView

    init {
        orientation = VERTICAL
        inflate(context, R.layout.vk_alert_input, this)
        tvTitle = findViewById(R.id.title)
        tvMessage = findViewById(R.id.message)
        etInput = findViewById(R.id.input_text)
        buttonOk = findViewById(R.id.ok_button)
        positiveBtn = findViewById(R.id.tv_positive_btn)
        negativeBtn = findViewById(R.id.tv_negative_btn)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // isBlank() != false is true for a null text as well as a blank one. Nothing in this class
        // makes a hidden title or message visible again.
        if (tvMessage.text?.isBlank() != false) {
            tvMessage.setGone()
        }

        if (tvTitle.text?.isBlank() != false) {
            tvTitle.setGone()
        }

        // A visible message gets a Screen.dp(16) gap above the input, and with both views hidden
        // the gap is 0. With only the title visible, the existing margin is kept.
        if (!tvMessage.isGone) {
            etInput.setMarginTop(Screen.dp(16))
        } else if (tvTitle.isGone && tvMessage.isGone) {
            etInput.setMarginTop(0)
        }

        // The adjustments run before measuring, so this pass already uses them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
