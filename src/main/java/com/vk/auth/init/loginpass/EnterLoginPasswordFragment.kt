/*
 * Wires the layout's login and password fields to the presenter's login and password through text
 * watchers. Continue and forgot-password taps go to the presenter. The presenter is created with
 * the login from the arguments that createArgs builds. It is attached only after the watchers and
 * listeners are in place. Through the LoginPassView methods, the presenter then fills the fields,
 * locks the button or the whole screen, shows the keyboard and asks whether to use saved
 * credentials. onDestroyView removes the watchers from the fields of the destroyed view.
 */
package com.vk.auth.init.loginpass

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.content.ContextCompat
import com.vk.auth.base.FacebookAuthFragment
import com.vk.auth.common.R
import com.vk.auth.ui.VkAuthPasswordView
import com.vk.auth.utils.AuthUtils

/**
 * The login and password screen: the fields feed the presenter, whose login button signs in.
 */
internal open class EnterLoginPasswordFragment : FacebookAuthFragment<EnterLoginPasswordPresenter>(), LoginPassView {

    companion object {

        /**
         * These keys must match the ones read back in toolbarNavigationIcon and createPresenter.
         * Bundle(2) only sizes the bundle for the two entries.
         */
        fun createArgs(withCloseButton: Boolean, login: String): Bundle {
            return Bundle(2).apply {
                putBoolean("WITH_CLOSE_BUTTON", withCloseButton)
                putString("LOGIN", login)
            }
        }
    }

    /**
     * Both fields are set in onViewCreated. A presenter call that reaches them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var loginEditText: EditText
    private lateinit var passEditText: EditText

    /**
     * A close icon instead of the layout's own when the router asked for the close button.
     */
    override val toolbarNavigationIcon: Drawable?
        get() = if (arguments?.getBoolean("WITH_CLOSE_BUTTON") == true) ContextCompat.getDrawable(requireContext(), R.drawable.vk_ic_cancel_24) else null

    override fun createPresenter(savedInstanceState: Bundle?): EnterLoginPasswordPresenter {
        // Without a LOGIN argument the presenter starts with an empty login.
        return EnterLoginPasswordPresenter().apply { login = arguments?.getString("LOGIN").orEmpty() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.vk_auth_enter_login_password_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loginEditText = view.findViewById(R.id.login)
        passEditText = view.findViewById(R.id.password)

        // Added before attachView, so the fields the presenter fills flow back into it.
        loginEditText.addTextChangedListener(loginTextWatcher)
        passEditText.addTextChangedListener(passwordTextWatcher)

        // continueButton is nullable, so without a button no login click is wired.
        continueButton?.setOnClickListener { presenter.onLoginClick() }
        view.findViewById<VkAuthPasswordView>(R.id.password_container)
            .setActionButtonClickListener({ presenter.onForgotPasswordClick() }, true)

        presenter.attachView(this)
    }

    override fun onDestroyView() {
        // Removed so that the old fields stop writing into the presenter once their view is gone.
        loginEditText.removeTextChangedListener(loginTextWatcher)
        passEditText.removeTextChangedListener(passwordTextWatcher)
        super.onDestroyView()
    }

    override fun setLoginButtonLocked(lock: Boolean) {
        continueButton?.isEnabled = !lock
    }

    override fun fillLoginAndPassword(login: String, password: String?) {
        loginEditText.setText(login)
        // A null password clears the field, so text typed earlier does not remain.
        passEditText.setText(password.orEmpty())
    }

    override fun setUiLocked(lock: Boolean) {
        super.setUiLocked(lock)
        // The fields are locked together with the base screen, so no typing happens while the
        // presenter is busy.
        loginEditText.isEnabled = !lock
        passEditText.isEnabled = !lock
    }

    override fun showLoginKeyboard() {
        AuthUtils.showKeyboard(loginEditText)
    }

    override fun showUserConfirmCredentialDialog(callback: () -> Unit) {
        showDialog(getString(R.string.vk_auth_saved_credentials_title), getString(R.string.vk_auth_saved_credentials_question),
            getString(R.string.vk_auth_log_in), callback, getString(R.string.cancel))
    }

    /**
     * Property initializers run when the fragment is constructed, so both watchers exist before
     * onViewCreated adds them.
     */
    private val loginTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            // Each change writes the whole text. For example, typing "a" then "b" sets login to
            // "a" and then "ab". Text set by fillLoginAndPassword arrives here as well.
            presenter.login = s.toString()
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit
    }

    private val passwordTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            presenter.password = s.toString()
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit
    }
}
