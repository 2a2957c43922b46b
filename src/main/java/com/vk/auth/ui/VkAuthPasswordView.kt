/*
 * A password field made of an inflated EditText with a horizontal row of two square image buttons
 * laid over its end edge: a show/hide toggle and an optional action button. XML attributes choose
 * the field's layout, id, hint and background, the action icon and the button size. Whether the
 * password is hidden is never stored; it is read from the EditText's transformation method, and
 * the toggle's checked state is synced to it, with checked meaning the text is visible. The toggle
 * shows only while the field has focus, and user toggles notify the registered listeners.
 */
package com.vk.auth.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.graphics.drawable.DrawableCompat
import com.vk.api.sdk.utils.VKUtils
import com.vk.auth.common.R
import com.vk.core.extensions.setGone
import com.vk.core.extensions.setOnClickListenerWithLock
import com.vk.palette.VkThemeHelperBase
import com.vk.superapp.utils.styledSak

class VkAuthPasswordView @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(ctx.styledSak(), attrs, defStyleAttr) {

    /**
     * A set, so adding the same lambda instance twice registers it once and one removal
     * unregisters it.
     */
    private val passwordTransformationListeners = mutableSetOf<(Boolean) -> Unit>()

    /**
     * No colour is set, so it draws nothing; it only takes up space as the EditText's end compound
     * drawable, keeping text clear of the button row.
     */
    private val underlineDrawable = ColorDrawable()
    /**
     * Resolved once from the theme at construction and shared by both button icons.
     */
    private val iconTint =
        ColorStateList.valueOf(VkThemeHelperBase.resolveColor(context, R.attr.vk_icon_outline_secondary))

    private val editText: EditText
    private val toggleButton: VkCheckableButton
    private val actionButton: ImageButton
    private val buttonsLayout: View

    init {
        val editTextId: Int
        val editTextHint: String?
        val editTextBackground: Drawable?
        val editTextLayout: Int

        val actionButtonId: Int
        val actionButtonIcon: Drawable?
        val actionButtonContentDescription: String?
        val innerButtonsSize: Int

        // Local copy of the view's own context, which is the styled wrapper passed to the
        // superclass, used for attributes, inflation and button creation.
        val context = context
        val typedArray = context.obtainStyledAttributes(
            attrs, R.styleable.VkAuthPasswordView,
            defStyleAttr, 0
        )
        try {
            editTextId = typedArray.getResourceId(R.styleable.VkAuthPasswordView_vk_edit_text_id, R.id.password)
            editTextHint = typedArray.getString(R.styleable.VkAuthPasswordView_vk_edit_text_hint)
            editTextBackground = typedArray.getDrawable(R.styleable.VkAuthPasswordView_vk_edit_text_background)
            editTextLayout = typedArray.getResourceId(R.styleable.VkAuthPasswordView_vk_edit_text_layout, R.layout.vk_auth_password_edittext)

            actionButtonId = typedArray.getResourceId(R.styleable.VkAuthPasswordView_vk_action_button_id, R.id.action_button)
            actionButtonIcon = typedArray.getDrawable(R.styleable.VkAuthPasswordView_vk_action_button_src)
            actionButtonContentDescription = typedArray.getString(R.styleable.VkAuthPasswordView_vk_action_button_content_description)
            innerButtonsSize = typedArray.getDimensionPixelSize(R.styleable.VkAuthPasswordView_vk_inner_buttons_size, INNER_BUTTONS_SIZE)
        } finally {
            typedArray.recycle()
        }

        // Inflated without attaching so the root gets FrameLayout layout params, then added first
        // so the button row added later draws on top of it.
        editText = LayoutInflater.from(context).inflate(editTextLayout, this, false) as EditText
        editText.id = editTextId
        editText.hint = editTextHint
        if (editTextBackground != null) {
            editText.background = editTextBackground
        }

        addView(editText)

        toggleButton = VkCheckableButton(context)
        // Flipping the checked state first means the listeners receive the new state: hidden text
        // gives checked false, toggle makes it true, the transformation is cleared, and listeners
        // get true.
        toggleButton.setOnClickListener {
            toggleButton.toggle()
            applyPasswordTransformation(true)
        }
        toggleButton.setButtonIcon(
            context.getDrawable(R.drawable.vk_auth_password_toggle).tintIcon()
        )
        toggleButton.background = null
        toggleButton.scaleType = ImageView.ScaleType.CENTER_INSIDE

        actionButton = AppCompatImageButton(context)
        actionButton.id = actionButtonId
        // With no action icon attribute the button is made gone, leaving only the toggle in the
        // row.
        actionButton.setButtonIcon(actionButtonIcon.tintIcon())
        actionButton.contentDescription = actionButtonContentDescription
        actionButton.background = null
        actionButton.scaleType = ImageView.ScaleType.CENTER_INSIDE

        buttonsLayout = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            addView(toggleButton, innerButtonsSize, innerButtonsSize)
            addView(actionButton, innerButtonsSize, innerButtonsSize)
        }
        addView(
            buttonsLayout,
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.CENTER_VERTICAL)
        )

        // Initialize state of the password visibility toggle
        setToggleVisible(false)
        toggleButton.isChecked = !isPasswordHidden

        // Subscribe to all necessary changes
        editText.onFocusChangeListener = OnFocusChangeListener { _, focused ->
            setToggleVisible(focused)
        }
        // Before every edit the checked state is re-read from the transformation, so the icon
        // matches the field even if the transformation was changed elsewhere.
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                toggleButton.isChecked = !isPasswordHidden
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) = Unit
        })
    }

    /**
     * A null drawable hides the button instead of showing an empty one.
     */
    private fun ImageButton.setButtonIcon(drawable: Drawable?) {
        if (drawable != null) {
            setImageDrawable(drawable)
        } else {
            setGone()
        }
    }

    private fun applyPasswordTransformation(notify: Boolean) {
        // selectionEnd is captured before the transformation swap and restored after it so the
        // cursor keeps its position; -1, meaning no selection, is skipped.
        val selectionEnd = editText.selectionEnd

        // Always inverts the current state: hidden becomes plain text and plain text becomes
        // masked.
        editText.transformationMethod = if (isPasswordHidden) null else PasswordTransformationMethod.getInstance()

        if (selectionEnd >= 0) {
            editText.setSelection(selectionEnd)
        }

        if (notify) {
            passwordTransformationListeners.forEach { it.invoke(toggleButton.isChecked) }
        }
    }

    fun addPasswordTransformationListener(listener: (isActive: Boolean) -> Unit) {
        passwordTransformationListeners += listener
    }

    fun getPassword(): String {
        return editText.text.toString()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Uses the row width from the previous measure pass, because the row is measured inside
        // super.onMeasure; on the first pass this is 0. With both buttons at the default size the
        // reserve is 88dp, or 44dp while the toggle is gone.
        val width = buttonsLayout.measuredWidth
        underlineDrawable.setBounds(0, 0, width, 1)
        editText.setCompoundDrawablesRelative(null, null, underlineDrawable, null)

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun removePasswordTransformationListener(listener: (isActive: Boolean) -> Unit) {
        passwordTransformationListeners -= listener
    }

    fun setActionButtonClickListener(listener: OnClickListener, withLock: Boolean) {
        if (withLock) {
            actionButton.setOnClickListenerWithLock { listener.onClick(it) }
        } else {
            actionButton.setOnClickListener(listener)
        }
    }

    /**
     * Here enabled means the password should be hidden. The transformation is swapped only when it
     * differs from the current state, and listeners are not notified. Example: visible text with
     * enabled true sets checked false and masks the text.
     */
    fun setPasswordTransformationEnabled(enabled: Boolean) {
        // `enabled` - isPasswordHidden or not
        toggleButton.isChecked = !enabled
        // Skips the checked-state animation so a programmatic change shows at once.
        toggleButton.jumpDrawablesToCurrentState()
        if (enabled != isPasswordHidden) {
            applyPasswordTransformation(false)
        }
    }

    private fun setToggleVisible(visible: Boolean) {
        toggleButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun Drawable?.tintIcon(): Drawable? {
        // Mutated first so the tint does not spread to other users of the same drawable resource.
        return this?.mutate()?.also {
            DrawableCompat.setTintList(it, iconTint)
        }
    }

    private val isPasswordHidden: Boolean
        get() = editText.transformationMethod is PasswordTransformationMethod

    companion object {
        /**
         * Default side of each inner button, converted from 44dp to pixels once.
         */
        private val INNER_BUTTONS_SIZE = VKUtils.dp(44)
    }
}
