/*
 * A horizontal row with a tappable country code label and a phone text field. The chosen country
 * is kept in this view and combined with the typed digits in phoneWithCode. Listeners and watchers
 * are passed straight through to the two child views.
 */
package com.vk.auth.ui

import android.content.Context
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.vk.auth.enterphone.choosecountry.Country

/**
 * The phone field of the auth screens: the country code, which opens the country choice when
 * clicked, and the rest of the number.
 */
class VkAuthPhoneView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val countryView = TextView(context).apply { gravity = Gravity.CENTER_VERTICAL }
    private val phoneView = EditText(context).apply { inputType = InputType.TYPE_CLASS_PHONE }

    /**
     * Changes only through showCountryData, which also updates the label, so the label and this
     * value stay in step.
     */
    var country: Country = Country.DEFAULT
        private set

    val phoneWithoutCode: String
        get() = phoneView.text.toString()

    /**
     * The typed text is taken as is, without trimming. For country code 7 and typed 9001234567 the
     * result is +79001234567.
     */
    val phoneWithCode: String
        get() = "+" + country.code + phoneWithoutCode

    init {
        orientation = HORIZONTAL
        addView(countryView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
        // Zero width with weight 1 lets the field take whatever width the country label leaves.
        addView(phoneView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        showCountryData(country)
    }

    fun setHideCountryField(hide: Boolean) {
        // GONE lets the field use the full width. phoneWithCode still includes the stored country
        // code.
        countryView.visibility = if (hide) View.GONE else View.VISIBLE
    }

    fun addPhoneTextWatcher(watcher: TextWatcher) {
        phoneView.addTextChangedListener(watcher)
    }

    fun removePhoneTextWatcher(watcher: TextWatcher) {
        phoneView.removeTextChangedListener(watcher)
    }

    fun setChooseCountryClickListener(listener: () -> Unit) {
        countryView.setOnClickListener { listener() }
    }

    override fun setEnabled(enabled: Boolean) {
        // LinearLayout does not pass enabled state to its children, so both are set here.
        super.setEnabled(enabled)
        countryView.isEnabled = enabled
        phoneView.isEnabled = enabled
    }

    /**
     * With moveCursor the cursor goes to the end of the number.
     */
    fun fillPhone(phone: String, moveCursor: Boolean) {
        // setText notifies the watchers added through addPhoneTextWatcher.
        phoneView.setText(phone)
        if (moveCursor) phoneView.setSelection(phoneView.text.length)
    }

    fun showCountryData(country: Country) {
        this.country = country
        countryView.text = "+" + country.code
    }

    fun showKeyboard() {
        // The field must hold focus before the input method is asked to show the keyboard for it.
        phoneView.requestFocus()
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(phoneView, InputMethodManager.SHOW_IMPLICIT)
    }
}
