/*
 * Provides the phone-entry screen shared by subclasses, which only supply createPresenter.
 * onViewCreated binds the views, builds the terms controller from the continue button label,
 * forwards each phone edit to presenter.phone and the country and continue clicks to the
 * presenter, and attaches the presenter last. The presenter then drives the screen back through
 * the EnterPhoneView methods to lock controls, fill the phone, show country data or open the
 * country picker. onDestroyView removes the watcher and detaches the presenter before the base
 * teardown.
 */
package com.vk.auth.enterphone

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.auth.base.BaseAuthFragment
import com.vk.auth.common.R
import com.vk.auth.enterphone.choosecountry.ChooseCountryFragment
import com.vk.auth.enterphone.choosecountry.Country
import com.vk.auth.terms.TermsControllerNew
import com.vk.auth.ui.VkAuthPhoneView
import com.vk.core.extensions.setOnClickListenerWithLock

abstract class EnterPhoneFragment : BaseAuthFragment<EnterPhonePresenter>(), EnterPhoneView {

    /**
     * Copies the whole field text after each change, so the presenter holds the current value
     * rather than a diff.
     */
    private val phoneWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            presenter.phone = s.toString()
        }
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    }

    protected lateinit var titleView: TextView
    protected lateinit var subtitleView: TextView
    protected lateinit var phoneView: VkAuthPhoneView
    protected lateinit var legalNotesView: TextView

    protected lateinit var termsController: TermsControllerNew

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.vk_auth_enter_phone_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        titleView = view.findViewById(R.id.title)
        subtitleView = view.findViewById(R.id.subtitle)
        phoneView = view.findViewById(R.id.phone)
        legalNotesView = view.findViewById(R.id.enter_phone_legal_notes)

        phoneView.setHideCountryField(authUiManager.hideCountryFieldOnEnterPhone())

        // When there is no continue button, the terms text gets an empty label instead of null.
        termsController = TermsControllerNew(presenter, legalNotesView, continueButton?.text?.toString().orEmpty())


        phoneView.addPhoneTextWatcher(phoneWatcher)

        phoneView.setChooseCountryClickListener {presenter.onChooseCountryClick()  }
        continueButton?.setOnClickListenerWithLock { presenter.onContinueClick() }

        // Attached only after every lateinit view is assigned, so presenter callbacks into this
        // view do not hit uninitialized properties.
        presenter.attachView(this)
    }

    override fun onDestroyView() {
        termsController.onDestroyView()
        // The watcher is removed before detaching, so no edit reaches the presenter once it has no
        // view.
        phoneView.removePhoneTextWatcher(phoneWatcher)

        presenter.detachView()

        super.onDestroyView()
    }

    override fun lockContinueButton(lock: Boolean) {
        // A locked state disables the button; unlocking re-enables it.
        continueButton?.isEnabled = !lock
    }

    override fun setUiLocked(lock: Boolean) {
        phoneView.isEnabled = !lock
    }

    override fun fillPhone(phone: String) {
        phoneView.fillPhone(phone, true)
    }

    override fun showCountryData(country: Country) {
        phoneView.showCountryData(country)
    }

    override fun showPhoneKeyboard() {
        phoneView.showKeyboard()
    }

    override fun showChooseCountry(countries: List<Country>) {
        val dialog = ChooseCountryFragment.create(countries)
        // 15 is passed as the request code so this fragment can be the target that receives the
        // picker result.
        dialog.setTargetFragment(this@EnterPhoneFragment, 15)
        dialog.show(requireFragmentManager(), null)

    }
}
