/*
 * Builds the arguments for an SMS code check that is part of login, then reads them back to make
 * the presenter. createArgs stores the phone mask, validation sid, optional code state and
 * optional login through the base fillArgs, and adds the auth state under its own key.
 * extractArguments must run before createPresenter, because it restores the auth state that
 * SmsCheckAuthPresenter needs.
 */
package com.vk.auth.verification.sms.auth

import android.os.Bundle
import com.vk.auth.main.VkAuthState
import com.vk.auth.verification.base.BaseCheckFragment
import com.vk.auth.verification.base.CodeState
import com.vk.auth.verification.sms.SmsCheckFragment
import com.vk.auth.verification.sms.SmsCheckPresenter
import com.vk.auth.verification.sms.SmsCheckView

open class SmsCheckAuthFragment : SmsCheckFragment<SmsCheckView>() {

    companion object {
        fun createArgs(
            phoneMask: String,
            authState: VkAuthState,
            validationSid: String,
            initialCodeState: CodeState? = null,
            useLoginInRestore: Boolean = false
        ): Bundle {
            val args = Bundle(5)
            // The login is passed on only when restoring by login was requested
            val phone = if (useLoginInRestore) authState.authCredentials?.username else null
            BaseCheckFragment.fillArgs(args, phoneMask, validationSid, initialCodeState, phone)
            args.putParcelable("authState", authState)
            return args
        }
    }

    protected lateinit var authState: VkAuthState

    override fun attachView() {
        (presenter as SmsCheckPresenter).attachView(this)
    }

    override fun extractArguments() {
        super.extractArguments()
        // A missing auth state throws NullPointerException right away, since the presenter cannot
        // be built without it.
        authState = arguments?.getParcelable<VkAuthState>("authState") ?: throw NullPointerException()
    }

    override fun createPresenter(savedInstanceState: Bundle?) =
        SmsCheckAuthPresenter(smsRetrieverClient, initialCodeState, validationSid, authState, savedInstanceState)

}
