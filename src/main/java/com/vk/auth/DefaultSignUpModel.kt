/*
 * Supplies the data side of sign-up. Every API command goes through toUiObservable, which runs it
 * with apiManager and delivers the result on the main thread. Country prediction, the country list
 * and age limits are read through CountriesHelper on the io scheduler and observed on the main
 * thread. The client id and secret come from the constructor. The code patterns, support address,
 * minimum password length and a dummy Facebook model are fixed defaults.
 */
package com.vk.auth

import android.content.Context
import com.vk.api.sdk.internal.ApiCommand
import com.vk.auth.api.commands.AuthByExchangeTokenCommand
import com.vk.auth.api.commands.AuthCommand
import com.vk.auth.api.commands.CheckNameCommand
import com.vk.auth.api.commands.CheckPhoneCommand
import com.vk.auth.api.commands.GetAppScopesCommand
import com.vk.auth.api.commands.GetExchangeTokenInfoCommand
import com.vk.auth.api.commands.GuessUserSexCommand
import com.vk.auth.api.commands.SignUpCommand
import com.vk.auth.api.commands.ValidatePhoneCancelCommand
import com.vk.auth.api.commands.ValidatePhoneCommand
import com.vk.auth.api.commands.ValidatePhoneConfirmCommand
import com.vk.auth.api.models.AppScope
import com.vk.auth.api.models.AuthResult
import com.vk.auth.api.models.ConfirmPhoneResponse
import com.vk.auth.api.models.ExchangeTokenInfo
import com.vk.auth.api.models.SignUpResult
import com.vk.auth.api.models.ValidatePhoneResult
import com.vk.auth.countries.CountriesHelper
import com.vk.auth.enterphone.choosecountry.Country
import com.vk.auth.main.AuthModel
import com.vk.auth.main.SignUpModel
import com.vk.superapp.api.internal.extensions.toUiObservable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.regex.Pattern

/**
 * SignUpModel that sends each command through the api manager of the subclass; links, libverify
 * services, hosts and the api manager itself are left to the subclass.
 */
abstract class DefaultSignUpModel(
    context: Context,
    private val applicationId: Int,
    private val applicationSecretKey: String
) : SignUpModel {

    /**
     * The application context, so the model keeps no reference to an activity.
     */
    protected val appContext: Context = context.applicationContext

    override val clientId: Int get() = applicationId

    override val clientSecret: String get() = applicationSecretKey

    /**
     * 4 to 6 digits: with matches(), "12345" passes, while "123" and "1234567" fail.
     */
    override val checkCodePattern: Pattern = Pattern.compile("\\d{4,6}")

    /**
     * Exactly 8 digits.
     */
    override val reserveCodePattern: Pattern = Pattern.compile("\\d{8}")

    override val supportEmail: String = "support@vk.com"

    override val passwordMinLength: Int = 6

    /**
     * Runs the command off the main thread and delivers its result on the main thread.
     */
    protected fun <T> toUiObservable(command: ApiCommand<T>): Observable<T> = command.toUiObservable(apiManager)

    override fun createFacebookModel(): AuthModel.FacebookModel = AuthModel.FacebookModel.DUMMY

    /**
     * A SIM with no recognised country falls back to Country.DEFAULT, so the Single always emits a
     * country.
     */
    override fun predictCountry(): Single<Country> = Single.fromCallable<Country> { CountriesHelper.predictCountryBySim(appContext) ?: Country.DEFAULT }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    override fun loadCountries(): Observable<List<Country>> = Observable.fromCallable { CountriesHelper.loadCountries(appContext) }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    override fun checkPhone(command: CheckPhoneCommand): Observable<Boolean> = toUiObservable(command)

    override fun validatePhoneObs(command: ValidatePhoneCommand): Observable<ValidatePhoneResult> = toUiObservable(command)

    /**
     * The cast is unchecked: the stream's items are whatever the command returns, typed as Void.
     */
    @Suppress("UNCHECKED_CAST")
    override fun validatePhoneCancel(command: ValidatePhoneCancelCommand): Observable<Void> = toUiObservable(command) as Observable<Void>

    override fun auth(command: AuthCommand): Observable<AuthResult> = toUiObservable(command)

    override fun auth(command: AuthByExchangeTokenCommand): Observable<AuthResult> = toUiObservable(command)

    override fun getAppScopes(command: GetAppScopesCommand): Observable<List<AppScope>> = toUiObservable(command)

    override fun getExchangeTokenInfo(command: GetExchangeTokenInfoCommand): Observable<ExchangeTokenInfo> = toUiObservable(command)

    override fun signUp(command: SignUpCommand): Observable<SignUpResult> = toUiObservable(command)

    override fun confirmPhone(command: ValidatePhoneConfirmCommand): Observable<ConfirmPhoneResponse> = toUiObservable(command)

    override fun checkName(command: CheckNameCommand): Observable<Boolean> = toUiObservable(command)

    override fun guessUserSex(command: GuessUserSexCommand): Observable<GuessUserSexCommand.Gender> = toUiObservable(command)

    /**
     * The country may be null; SignUpModel's default minimum and maximum ages are passed to
     * CountriesHelper along with it.
     */
    override fun getMinMaxAge(country: Country?): Single<Pair<Int, Int>> = Single.fromCallable {
        CountriesHelper.getMinMaxAge(appContext, country, SignUpModel.DEF_MIN_AGE, SignUpModel.DEF_MAX_AGE)
    }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}
