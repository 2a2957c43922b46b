/*
 * Fills a legal-notes TextView with a formatted string whose HTML links call the presenter's terms
 * or privacy handlers. A TermsTextController built with the given underline and colour settings
 * does the span work, and updateText can be called again to rebuild the text.
 */
package com.vk.auth.terms

import android.graphics.Color
import android.widget.TextView
import androidx.annotation.StringRes
import com.vk.auth.common.R

class TermsControllerNew constructor(
    private val presenter: TermsPresenter,
    legalNotesView: TextView,
    buttonText: String = "",
    underlineLinks: Boolean = true,
    val linksColor: Int = Color.TRANSPARENT
) {

    companion object {
        private const val SERVICE_TERMS = "service_terms"
        private const val SERVICE_POLICY = "service_policy"
    }

    private val appContext = legalNotesView.context.applicationContext
    /**
     * Link URLs equal to SERVICE_TERMS or SERVICE_POLICY reach the presenter; other URLs do
     * nothing.
     */
    private val termsTextController = TermsTextController(underlineLinks, linksColor) {
        when (it) {
            SERVICE_TERMS -> presenter.onTermsLinkClick()
            SERVICE_POLICY -> presenter.onPrivacyLinkCLick()
        }
    }

    init {
        // The view must be attached before updateText, because setText does nothing while no view
        // is attached.
        termsTextController.onAttachView(legalNotesView)
        updateText(buttonText)
    }

    fun onDestroyView() {
        termsTextController.onDetachView()
    }

    fun updateText(buttonText: String) {
        updateText(R.string.vk_auth_sign_up_terms_new, buttonText)
    }

    fun updateText(@StringRes baseText: Int, buttonText: String) {
        // buttonText becomes the format argument of the string resource, and the result is parsed
        // as HTML by setText(String).
        val text = appContext.getString(baseText, buttonText)
        termsTextController.setText(text)
    }
}
