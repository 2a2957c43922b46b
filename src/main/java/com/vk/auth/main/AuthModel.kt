/*
 * Contract for the auth backend. It supplies client credentials, the API manager, OAuth URLs, code
 * patterns and legal links, and turns command objects into Rx streams for phone checks, phone
 * validation, auth, app scopes and exchange login. Facebook login goes through a separate
 * FacebookModel from createFacebookModel. That model's DUMMY instance reports Facebook as disabled
 * and does nothing.
 */
package com.vk.auth.main

import android.content.Intent
import androidx.fragment.app.Fragment
import com.vk.auth.api.commands.AuthByExchangeTokenCommand
import com.vk.auth.api.commands.AuthCommand
import com.vk.auth.api.commands.CheckPhoneCommand
import com.vk.auth.api.commands.GetAppScopesCommand
import com.vk.auth.api.commands.GetExchangeLoginDataCommand
import com.vk.auth.api.commands.GetExchangeTokenInfoCommand
import com.vk.auth.api.commands.ValidatePhoneCancelCommand
import com.vk.auth.api.commands.ValidatePhoneCommand
import com.vk.auth.api.models.AppScope
import com.vk.auth.api.models.AuthResult
import com.vk.auth.api.models.ExchangeLoginData
import com.vk.auth.api.models.ExchangeTokenInfo
import com.vk.auth.api.models.ValidatePhoneResult
import com.vk.auth.enterphone.choosecountry.Country
import com.vk.registration.funnels.RegistrationFunnelsTracker
import com.vk.superapp.core.api.SuperappApiManager
import io.reactivex.Observable
import io.reactivex.Single
import java.util.regex.Pattern

interface AuthModel {

    fun createFacebookModel(): FacebookModel

    fun predictCountry(): Single<Country>

    fun loadCountries(): Observable<List<Country>>

    val libVerifyAuthService: String

    val clientId: Int

    val clientSecret: String

    val apiManager: SuperappApiManager

    val oAuthBaseUrl: String

    val exchangeOAuthBaseUrl: String

    val checkCodePattern: Pattern

    val reserveCodePattern: Pattern

    fun useLibVerify(): Boolean

    fun checkPhone(command: CheckPhoneCommand): Observable<Boolean>

    /**
     * Default wrapper: implementers supply validatePhoneObs, and callers use this method. The sid
     * of each emitted result is reported to RegistrationFunnelsTracker before the subscriber sees
     * it, while errors and completion pass through unchanged.
     */
    fun validatePhone(validatePhoneCommand: ValidatePhoneCommand): Observable<ValidatePhoneResult> {
        return validatePhoneObs(validatePhoneCommand)
            .doOnNext {
                RegistrationFunnelsTracker.onSidReceived(it.sid)
            }
    }

    /**
     * Raw validation request with no funnel tracking; calling it directly skips onSidReceived.
     */
    fun validatePhoneObs(command: ValidatePhoneCommand): Observable<ValidatePhoneResult>

    fun validatePhoneCancel(command: ValidatePhoneCancelCommand): Observable<Void>

    fun auth(command: AuthCommand): Observable<AuthResult>

    fun auth(command: AuthByExchangeTokenCommand): Observable<AuthResult>

    fun getAppScopes(command: GetAppScopesCommand): Observable<List<AppScope>>

    fun afterSuccessAuth(authResult: AuthResult, command: GetExchangeLoginDataCommand): Observable<ExchangeLoginData>

    fun getExchangeTokenInfo(command: GetExchangeTokenInfoCommand): Observable<ExchangeTokenInfo>

    fun getPrivacyLink(countryIsoCode: String): String

    fun getTermsLink(countryIsoCode: String): String

    val supportEmail: String

    interface FacebookModel {

        val isFacebookAuthEnabled: Boolean

        /**
         * Starts Facebook login from the given fragment and reports the outcome through
         * facebookTokenListener.
         */
        fun loginWithFacebook(
            fragment: Fragment,
            facebookTokenListener: FacebookTokenListener
        )

        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

        companion object {

            // No-op implementation: Facebook auth reports disabled, and loginWithFacebook never
            // calls the listener, so neither onTokenGotten nor onTokenFail ever fires.
            val DUMMY: FacebookModel = object : FacebookModel {

                override val isFacebookAuthEnabled: Boolean
                    get() = false

                // dummy method

                override fun loginWithFacebook(
                    fragment: Fragment,
                    facebookTokenListener: FacebookTokenListener
                ) = Unit

                override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = Unit

            }

        }

    }

    /**
     * Receives the outcome of loginWithFacebook: either a token through onTokenGotten or a failure
     * through onTokenFail.
     */
    interface FacebookTokenListener {

        fun onTokenGotten(token: String)

        fun onTokenFail()

    }

}
