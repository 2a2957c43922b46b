/*
 * Runs a code-entry screen whose state lives in the presenter. Arguments written by fillArgs are
 * read back in onCreate. From then on the typed text flows into presenter.code through a watcher,
 * and the presenter drives the screen back through setCode, showByCodeState, unlockContinueButton
 * and setUiLocked. Resend and continue clicks go to the presenter behind a click lock. Subclasses
 * supply attachView and may widen extractArguments.
 */
package com.vk.auth.verification.base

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
import com.vk.auth.utils.AuthUtils
import com.vk.core.extensions.setGone
import com.vk.core.extensions.setOnClickListenerWithLock
import com.vk.core.extensions.setVisible

/**
 * The screen where a code sent to [phoneMask] is entered. Its arguments come from [fillArgs] and
 * are read by [extractArguments] before the presenter is created.
 */
abstract class BaseCheckFragment<P : CheckPresenter<*, *>> : BaseAuthFragment<P>(), CheckView {

    companion object {
        /**
         * The keys written here must match those read in extractArguments. phoneMask and
         * validationSid are required there, while initialCodeState and login may stay null.
         */
        fun fillArgs(
            args: Bundle,
            phoneMask: String,
            validationSid: String,
            initialCodeState: CodeState? = null,
            login: String? = null
        ) {
            args.putString("phoneMask", phoneMask)
            args.putString("validationSid", validationSid)
            args.putParcelable("initialCodeState", initialCodeState)
            args.putString("login", login)
        }
    }

    /**
     * These are set only in extractArguments, so reading one before onCreate throws for a lateinit
     * field.
     */
    protected lateinit var phoneMask: String
    protected lateinit var validationSid: String
    protected var initialCodeState: CodeState? = null
    protected var login: String? = null

    /**
     * These views are valid only from onViewCreated until onDestroyView.
     */
    protected lateinit var codeEditText: EditText
    protected lateinit var infoText: TextView
    protected lateinit var resendButton: TextView

    /**
     * Every edit copies the whole text into presenter.code, so the presenter always holds what is
     * on screen.
     */
    private val codeWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit
        override fun afterTextChanged(s: Editable) {
            presenter.code = s.toString()
        }
    }

    /**
     * Hands this view to the presenter as the type it expects.
     */
    protected abstract fun attachView()

    /**
     * This is open so a subclass can read extra keys, and it should call super first. A missing
     * phoneMask or validationSid fails here with NullPointerException.
     */
    protected open fun extractArguments() {
        val args = requireArguments()
        phoneMask = args.getString("phoneMask") ?: throw NullPointerException()
        validationSid = args.getString("validationSid") ?: throw NullPointerException()
        initialCodeState = args.getParcelable("initialCodeState")
        login = args.getString("login")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        extractArguments()
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.vk_auth_check_fragment, container, false)

    /**
     * Views are looked up and listeners set before attachView, which runs last, so the presenter's
     * first callbacks find every view ready.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        codeEditText = view.findViewById(R.id.vk_check_code)
        infoText = view.findViewById(R.id.vk_check_info)
        resendButton = view.findViewById(R.id.vk_check_resend)
        codeEditText.addTextChangedListener(codeWatcher)
        addTrackingTextWatchers()
        resendButton.setOnClickListenerWithLock { presenter.onResendClick() }
        // The layout may have no continue button; then only the typed code and resend reach the
        // presenter from here.
        continueButton?.setOnClickListenerWithLock { presenter.onEnterCode() }
        attachView()
    }

    /**
     * The watcher goes first, so no text change reaches the presenter once the view is being torn
     * down.
     */
    override fun onDestroyView() {
        codeEditText.removeTextChangedListener(codeWatcher)
        presenter.detachView()
        super.onDestroyView()
    }

    override fun setCode(code: String) {
        // setText would fire the watcher and write the same code back to the presenter, and it
        // would move the cursor. Equal text is therefore left alone.
        if (codeEditText.text.toString() != code) codeEditText.setText(code)
    }

    /**
     * While a timed state waits the code cannot be asked for again; once it is over it can.
     */
    override fun showByCodeState(codeState: CodeState) {
        // For example, CallResetWait shows the call text with the mask. SmsWait and NotReceived
        // both fall to the SMS text.
        infoText.text = when (codeState) {
            is CodeState.AppWait -> getString(R.string.vk_auth_check_app_info)
            is CodeState.CallResetWait -> getString(R.string.vk_auth_check_call_info, phoneMask)
            else -> getString(R.string.vk_auth_check_sms_info, phoneMask)
        }
        // SmsWait, AppWait and CallResetWait hide resend, while NotReceived shows it.
        if (codeState is CodeState.WithTime) resendButton.setGone() else resendButton.setVisible()
        // Every new state disables continue until the presenter calls unlockContinueButton.
        continueButton?.isEnabled = false
    }

    override fun showCodeKeyboard() {
        AuthUtils.showKeyboard(codeEditText)
    }

    override fun unlockContinueButton() {
        continueButton?.isEnabled = true
    }

    override fun setUiLocked(lock: Boolean) {
        // The continue button is left as it is here; it is driven only by showByCodeState and
        // unlockContinueButton.
        codeEditText.isEnabled = !lock
        resendButton.isEnabled = !lock
    }
}
