package com.vk.auth.verification.libverify.signup

import android.content.Context
import android.os.Bundle
import com.vk.auth.verification.sms.signup.SmsCheckSignUpFragment

/**
 * Sign-up code check of a number validated through libverify: the typed code is confirmed under
 * the validation sid like an SMS code.
 */
class LibVerifySignUpCheckFragment : SmsCheckSignUpFragment() {

    companion object {
        fun createArgs(context: Context, phone: String, validationSid: String): Bundle =
            SmsCheckSignUpFragment.createArgs(context, phone, validationSid)
    }
}
