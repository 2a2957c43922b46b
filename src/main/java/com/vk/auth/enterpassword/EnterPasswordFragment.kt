/*
 * Shows the sign-up step where the user types a password twice, and keeps both fields in step with
 * EnterPasswordPresenter. onViewCreated binds the views and adds every listener, and only then
 * attaches the presenter, which pushes its stored pair back through updatePasswords. Each edit
 * flows to the presenter through the text watchers. On Continue the presenter validates and calls
 * back showPasswordIsTooShortError or showPasswordsEqualityError. onDestroyView removes each
 * listener it added.
 */
package com.vk.auth.enterpassword

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.vk.auth.base.BaseAuthFragment
import com.vk.auth.common.R
import com.vk.auth.ui.VkAuthPasswordView
import com.vk.auth.utils.AuthUtils
import com.vk.core.extensions.setOnClickListenerWithLock
import com.vk.registration.funnels.RegistrationElementsTracker
import com.vk.registration.funnels.TrackingElement
import com.vk.registration.funnels.TrackingTextWatcher
import com.vk.registration.funnels.isElementFilled
import com.vk.stat.scheme.SchemeStat

internal open class EnterPasswordFragment : BaseAuthFragment<EnterPasswordPresenter>(), EnterPasswordView {

    /**
     * When the password field's visibility toggle changes, the repeat field gets the same setting,
     * and the repeat listener below does the reverse, so both fields are masked or shown together.
     */
    private val passwordTransformationListener: (Boolean) -> Unit = { value ->
        repeatPasswordSmartTextInputLayout.setPasswordTransformationEnabled(value)
    }
    private val repeatPasswordTransformationListener: (Boolean) -> Unit = { value ->
        passwordSmartTextInputLayout.setPasswordTransformationEnabled(value)
    }
    /**
     * Copies the whole text into the presenter after each edit, so the presenter holds what is on
     * screen when Continue is pressed; the other two callbacks are left empty.
     */
    private val passwordTextWatcher: TextWatcher = object : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            presenter.password = s.toString()
        }
    }
    /**
     * Same as the password watcher, but feeds the confirmation field into
     * presenter.repeatedPassword.
     */
    private val repeatPasswordTextWatcher: TextWatcher = object : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            presenter.repeatedPassword = s.toString()
        }
    }
    /**
     * Reports typing in each field to the registration tracker as its own element, PASSWORD or
     * PASSWORD_VERIFY, next to the presenter watchers.
     */
    private val passwordTrackingWatcher = TrackingTextWatcher(
        element = TrackingElement.Registration.PASSWORD,
        tracker = RegistrationElementsTracker
    )
    private val repeatPasswordTrackingWatcher = TrackingTextWatcher(
        element = TrackingElement.Registration.PASSWORD_VERIFY,
        tracker = RegistrationElementsTracker
    )

    override val eventScreen get() = SchemeStat.EventScreen.REGISTRATION_PASSWORD

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.vk_auth_enter_password_fragment, container, false)
    }

    /**
     * Both fields get the error background for either error, and the error text takes the
     * subtitle's place.
     */
    private fun showError(errorMessage: String) {
        passwordView.setBackgroundResource(R.drawable.vk_auth_bg_edittext_error)
        repeatPasswordView.setBackgroundResource(R.drawable.vk_auth_bg_edittext_error)
        subtitleView.visibility = View.GONE
        errorView.visibility = View.VISIBLE
        errorView.text = errorMessage
    }

    override fun createPresenter(savedInstanceState: Bundle?) = EnterPasswordPresenter()

    protected lateinit var subtitleView: TextView
    protected lateinit var errorView: TextView
    protected lateinit var passwordSmartTextInputLayout: VkAuthPasswordView
    protected lateinit var repeatPasswordSmartTextInputLayout: VkAuthPasswordView
    protected lateinit var passwordView: EditText
    protected lateinit var repeatPasswordView: EditText

    /**
     * Left as a no-op, so the fields and button stay usable whatever lock state is requested.
     */
    override fun setUiLocked(lock: Boolean) = Unit

    /**
     * The presenter is detached first so it stops calling into views being torn down; then each
     * listener added in onViewCreated is removed, because these listener objects live on the
     * fragment and are attached again to fresh views if the view is recreated.
     */
    override fun onDestroyView() {
        presenter.detachView()
        passwordSmartTextInputLayout.removePasswordTransformationListener(passwordTransformationListener)
        repeatPasswordSmartTextInputLayout.removePasswordTransformationListener(repeatPasswordTransformationListener)
        passwordView.removeTextChangedListener(passwordTextWatcher)
        passwordView.removeTextChangedListener(passwordTrackingWatcher)
        repeatPasswordView.removeTextChangedListener(repeatPasswordTextWatcher)
        repeatPasswordView.removeTextChangedListener(repeatPasswordTrackingWatcher)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        subtitleView = view.findViewById(R.id.subtitle)
        errorView = view.findViewById(R.id.error)
        passwordSmartTextInputLayout = view.findViewById(R.id.password_smart_layout)
        repeatPasswordSmartTextInputLayout = view.findViewById(R.id.repeat_password_smart_layout)
        passwordView = view.findViewById(R.id.password)
        repeatPasswordView = view.findViewById(R.id.repeat_password)
        passwordSmartTextInputLayout.addPasswordTransformationListener(passwordTransformationListener)
        repeatPasswordSmartTextInputLayout.addPasswordTransformationListener(repeatPasswordTransformationListener)
        passwordView.setBackgroundResource(R.drawable.vk_auth_bg_edittext_stated)
        repeatPasswordView.setBackgroundResource(R.drawable.vk_auth_bg_edittext_stated)
        passwordView.addTextChangedListener(passwordTextWatcher)
        passwordView.addTextChangedListener(passwordTrackingWatcher)
        repeatPasswordView.addTextChangedListener(repeatPasswordTextWatcher)
        repeatPasswordView.addTextChangedListener(repeatPasswordTrackingWatcher)
        // continueButton is nullable, hence the safe call; a click only asks the presenter to
        // validate.
        continueButton?.setOnClickListenerWithLock {
            presenter.onContinueClick()
        }
        // The keyboard opens only on first creation, not when the view is restored from saved
        // state.
        if (savedInstanceState == null) {
            AuthUtils.showKeyboard(passwordView)
        }

        // Attached last so the views and watchers exist when the presenter calls updatePasswords;
        // the setText there fires the watchers above, which write the same values back into the
        // presenter.
        presenter.attachView(this)
    }

    override fun showPasswordIsTooShortError(minLength: Int) {
        val errorMessage = getString(R.string.vk_auth_sign_up_enter_password_error_to_short, minLength)
        showError(errorMessage)
    }

    override fun showPasswordsEqualityError() {
        val errorMessage = getString(R.string.vk_auth_sign_up_enter_password_error_equality)
        showError(errorMessage)
    }

    /**
     * setText fires both the presenter watchers and the tracking watchers for these values.
     */
    override fun updatePasswords(password: String, repeatedPassword: String) {
        passwordView.setText(password)
        repeatPasswordView.setText(repeatedPassword)
    }

    /**
     * Each element is paired with a lambda, so the filled state is read from the fields when the
     * list is used, not when it is built.
     */
    override fun actualFields() = listOf(
        TrackingElement.Registration.PASSWORD to { passwordView.isElementFilled() },
        TrackingElement.Registration.PASSWORD_VERIFY to { repeatPasswordView.isElementFilled() },
    )

}
