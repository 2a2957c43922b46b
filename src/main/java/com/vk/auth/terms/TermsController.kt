/*
 * Binds a terms checkbox and link text inside one container to a TermsPresenter, so the
 * presenter's termsAreConfirmed flag follows the checkbox. Taps on links in the terms string go
 * through a TermsTextController to the presenter's terms or privacy handlers. Hiding the block
 * forces the checkbox to checked but remembers the earlier value, which is restored when the block
 * is shown again. Call onDestroyView to detach the text controller from its TextView.
 */
package com.vk.auth.terms

import android.text.Spannable
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.vk.auth.common.R

class TermsController(
    private val presenter: TermsPresenter,
    private val termsContainer: View
) {

    val termsCheckBox: CheckBox = termsContainer.findViewById(R.id.terms_checkbox)
    private val termsTextController: TermsTextController

    // Confirmation state saved while the terms block is hidden
    private var pendingTermsConfirmed: Boolean? = null

    init {
        val context = termsContainer.context

        // Links whose URL is "1" or "2" go to the terms and privacy handlers; any other URL is
        // ignored.
        termsTextController = TermsTextController(urlClickListener = {
            when (it) {
                "1" -> presenter.onTermsLinkClick()
                "2" -> presenter.onPrivacyLinkCLick()
            }
        })

        val termsTextView = termsContainer.findViewById<TextView>(R.id.terms_text)
        termsTextController.onAttachView(termsTextView)
        val termsText = Spannable.Factory.getInstance().newSpannable(context.getText(R.string.vk_auth_sign_up_terms))
        termsTextController.setText(termsText)

        // The initial state is set before the listener is attached, so this assignment does not
        // write back to the presenter.
        termsCheckBox.isChecked = presenter.termsAreConfirmed
        termsCheckBox.setOnCheckedChangeListener { _, isChecked ->
            presenter.termsAreConfirmed = isChecked
        }
    }

    fun onDestroyView() {
        termsTextController.onDetachView()
    }

    fun setLocked(lock: Boolean) {
        termsCheckBox.isEnabled = !lock
    }

    fun setVisibility(visible: Boolean) {
        if (visible) {
            // The saved value is restored only after an earlier hide; showing twice in a row
            // leaves the checkbox unchanged.
            pendingTermsConfirmed?.let {
                termsCheckBox.isChecked = it
                pendingTermsConfirmed = null
            }

            termsContainer.visibility = View.VISIBLE
        } else {
            // Checking the box fires the listener, which sets the presenter to true while the
            // block is hidden. Example: unchecked, hide gives pending false and presenter true,
            // then show sets both back to false.
            pendingTermsConfirmed = presenter.termsAreConfirmed
            termsCheckBox.isChecked = true
            termsContainer.visibility = View.GONE
        }
    }
}
