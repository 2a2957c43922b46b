package com.vk.auth.verification.sms

import com.vk.auth.verification.base.CheckView

/**
 * The view checking a code that comes by SMS (or by a call or the app, as the server chose).
 */
interface SmsCheckView : CheckView {

    /**
     * The SMS code check of a sign-up.
     */
    interface SignUp : SmsCheckView, CheckView.SignUp
}
