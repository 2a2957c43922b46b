/*
 * Declares the sign-up operations a model must provide on top of AuthModel. Sign-up, phone
 * confirmation, name check and sex guessing return Observables, avatar upload returns nothing, and
 * the age-bounds lookup for a possibly null country returns a Single pair. The interface also
 * defines default age bounds and the two kinds of phone verification result.
 */
package com.vk.auth.main

import android.net.Uri
import com.vk.auth.api.commands.CheckNameCommand
import com.vk.auth.api.commands.GuessUserSexCommand
import com.vk.auth.api.commands.SignUpCommand
import com.vk.auth.api.commands.ValidatePhoneConfirmCommand
import com.vk.auth.api.models.AuthResult
import com.vk.auth.api.models.ConfirmPhoneResponse
import com.vk.auth.api.models.SignUpResult
import com.vk.auth.enterphone.choosecountry.Country
import io.reactivex.Observable
import io.reactivex.Single

interface SignUpModel : AuthModel {

    val libVerifySignUpService: String
    val passwordMinLength: Int

    fun signUp(command: SignUpCommand): Observable<SignUpResult>
    fun confirmPhone(command: ValidatePhoneConfirmCommand): Observable<ConfirmPhoneResponse>
    fun uploadAvatar(authResult: AuthResult, avatarFileUri: Uri)
    fun checkName(command: CheckNameCommand): Observable<Boolean>
    fun guessUserSex(command: GuessUserSexCommand): Observable<GuessUserSexCommand.Gender>

    fun getMinMaxAge(country: Country?): Single<Pair<Int, Int>>

    companion object {
        const val DEF_MIN_AGE = 14 // model возвращает граничное значение для официального возраста
        // Evaluates to 116; it is derived from DEF_MIN_AGE so the two bounds stay 102 years apart.
        const val DEF_MAX_AGE = DEF_MIN_AGE + 102 // model возвращает граничное значение для официального возраста
    }

    /**
     * Marker type with no members; callers tell results apart by type, either an SMS code or a
     * libverify session id with its token.
     */
    interface VerificationResult

    data class SmsVerificationResult(
        val code: String
    ) : VerificationResult

    data class LibverifyVerificationResult(
        val sessionId: String,
        val token: String
    ) : VerificationResult

}
