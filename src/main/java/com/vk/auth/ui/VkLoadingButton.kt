/*
 * A FrameLayout button that swaps its text label for a spinning progress wheel while a request
 * runs. The init block inflates the layout and reads android:text and android:textColor from the
 * XML attributes, then forces the idle state. The loading setter changes the two children's
 * visibility and the button's clickability together, and setTextColor tints both the label and the
 * wheel from one color resource.
 */
package com.vk.auth.ui

import android.content.Context
import android.content.res.ColorStateList
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.annotation.ColorRes
import androidx.appcompat.content.res.AppCompatResources

import com.pnikosis.materialishprogress.ProgressWheel
import com.vk.auth.common.R
import com.vk.superapp.utils.styledSak

class VkLoadingButton @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(ctx.styledSak(), attrs, defStyleAttr) {

    private val textView: VkAuthTextView
    private val progressWheel: ProgressWheel

    /**
     * The label is made INVISIBLE rather than GONE, so the button keeps its measured size while
     * the wheel shows. Clickability is switched off during loading so the click listener cannot
     * fire again until loading ends.
     */
    var loading = false
        set(value) {
            field = value
            if (value) {
                progressWheel.visibility = View.VISIBLE
                textView.visibility = View.INVISIBLE
                isClickable = false
            } else {
                progressWheel.visibility = View.INVISIBLE
                textView.visibility = View.VISIBLE
                isClickable = true
            }
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.vk_auth_loader_button_layout, this, true)
        textView = findViewById(R.id.vk_loading_btn_textView)
        progressWheel = findViewById(R.id.vk_loading_btn_progress)

        val a = context.obtainStyledAttributes(attrs, R.styleable.VkLoadingButton)

        val colorRes = try {
            // The text goes into textView, so this must stay after the findViewById calls
            // above.
            textView.text = a.getText(R.styleable.VkLoadingButton_android_text)
            // A result of -1 means the textColor attribute was absent, and the check below then
            // skips setTextColor.
            a.getResourceId(R.styleable.VkLoadingButton_android_textColor, -1)
        } finally {
            a.recycle()
        }

        // This assigns the label's own current text back to it through the text property, so the
        // value read from the attributes is kept.
        textView.text = text
        if (colorRes != -1) setTextColor(colorRes)

        // Running the setter once makes the wheel start hidden and the label visible, whatever the
        // layout XML says.
        loading = false
    }

    var text: CharSequence?
        get() = textView.text
        set(value) {
            textView.text = value
        }

    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>?) {
        // Keep the wheel's current value across the default state restoration
        val progress = progressWheel.progress
        super.dispatchRestoreInstanceState(container)
        progressWheel.setInstantProgress(progress)
    }

    fun setTextColor(@ColorRes textColor: Int) {
        textView.setTextColorStateList(textColor)
        val states: ColorStateList = AppCompatResources.getColorStateList(context, textColor)
        val defaultColor = states.defaultColor
        // The wheel takes the list's color for the enabled state and falls back to the default
        // color, so the spinner matches the enabled label.
        progressWheel.barColor = states.getColorForState(intArrayOf(android.R.attr.state_enabled), defaultColor)
    }

}
