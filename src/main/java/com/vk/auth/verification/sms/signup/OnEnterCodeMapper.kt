/*
 * Pairs each confirm-phone response with an SMS verification result that holds the entered code,
 * as an RxJava mapping step.
 */
package com.vk.auth.verification.sms.signup

import com.vk.auth.api.models.ConfirmPhoneResponse
import com.vk.auth.main.SignUpModel
import io.reactivex.functions.Function
import kotlin.Pair

internal class OnEnterCodeMapper(
    private val code: String
) : Function<ConfirmPhoneResponse, Pair<ConfirmPhoneResponse, SignUpModel.SmsVerificationResult>> {

    override fun apply(response: ConfirmPhoneResponse) = response to SignUpModel.SmsVerificationResult(code)

}
