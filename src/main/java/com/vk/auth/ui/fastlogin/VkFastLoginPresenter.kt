/*
 * Runs the fast-login screen as a state machine over VkFastLoginState: loading, a list of found
 * accounts, a provided phone, manual phone entry, or a bare continue button. reload fetches
 * silent-auth accounts on a background thread, turns the result into the next state, and
 * updateView draws that state on the main thread. User actions such as continue, account
 * switching, country choice and phone typing read or change the current state and hand off to the
 * view, the router or VkClientAuthLib. onAttach subscribes to phone and country events and may
 * start the first load, and onDetach drops those subscriptions. saveState and restoreState carry
 * every field except the subscriptions through a Parcel as SavedState.
 */
package com.vk.auth.ui.fastlogin

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.auth.api.commands.ValidatePhoneCommand
import com.vk.auth.client.R
import com.vk.auth.countries.CountriesHelper
import com.vk.auth.enterphone.choosecountry.Country
import com.vk.auth.enterphone.choosecountry.chooseCountryBus
import com.vk.auth.main.LegalInfoOpenerDelegate
import com.vk.auth.main.VkClientAuthLib
import com.vk.auth.utils.VkAuthPhone
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.silentauth.client.SilentAuthInfoProvider
import com.vk.silentauth.client.VkCombinedSilentAuthInfoProvider
import com.vk.superapp.core.utils.WebLogger
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * disableAutoLoad is a var because setDisableAutoLoad, setEnterPhoneOnly and setNoNeedData change
 * it after construction, and onAttach reads it to decide whether to load.
 */
internal class VkFastLoginPresenter(
    private val context: Context,
    private val view: VkFastLoginContract.View,
    private val router: VkFastLoginContract.Router,
    private val externalServices: List<VkExternalService>,
    private var disableAutoLoad: Boolean
) : VkFastLoginContract.Presenter {

    /**
     * Each reload subscribes on this scheduler, so each load runs on a new thread rather than a
     * shared pool.
     */
    private val scheduler: Scheduler = Schedulers.newThread()
    /**
     * Holds the phone, country, validation and load subscriptions. clear() rather than dispose()
     * in onDetach keeps the container usable, so a later onAttach can add to it again.
     */
    private val disposables = CompositeDisposable()

    private val legalInfoOpenerDelegate = LegalInfoOpenerDelegate(context)

    private var viewCallback: VkFastLoginView.FastLoginViewCallback? = null
    /**
     * Refers only to the latest load, so a new reload or a switch to a fixed mode can cancel a
     * load that is still running.
     */
    private var usersDisposable: Disposable? = null

    private var secondaryAuth: VkSecondaryAuth? = null
    /**
     * Replaced by updateSilentAuthInfoProvider whenever the secondary auth changes, so loads and
     * progress views always ask the provider that matches secondaryAuth.
     */
    private var silentAuthInfoProvider: SilentAuthInfoProvider = VkClientAuthLib.vkSilentAuthInfoProvider

    private var state: VkFastLoginState = VkFastLoginState.UsersLoading
    /**
     * The last state drawn other than UsersLoading. reload starts from it, so the chosen account,
     * typed digits or a forced mode survive the loading phase.
     */
    private var lastNotLoadingState: VkFastLoginState? = null

    private var providedPhone: String? = null
    private var providedName: String? = null
    private var predictedCountry: Country? = null

    /**
     * Makes sure the funnel event is sent at most once. UsersLoading and NoNeedData leave it
     * false, so a later state can still report.
     */
    private var stateWasTracked: Boolean = false

    /**
     * Draws the whole current state, so every path that replaces state calls it afterwards.
     */
    private fun updateView() {
        val state = state
        when (state) {
            is VkFastLoginState.UsersLoading -> {
                val isSecondaryAuthExist = secondaryAuth != null

                // The provider's hint picks which loading variant is shown, and the variant also
                // depends on whether a secondary auth button will exist.
                if (silentAuthInfoProvider.canUsersExist()) {
                    view.showUsersExistProgress(isSecondaryAuthExist)
                } else {
                    view.showNoUsersExistProgress(isSecondaryAuthExist)
                }
            }

            else -> {
                // Every state except UsersLoading is recorded here, which is what gives reload its
                // starting point.
                lastNotLoadingState = state
                view.hideProgress()
            }
        }

        when (state) {
            is VkFastLoginState.LoadedUsers -> {
                view.showUsers(state.users)
                view.selectUser(state.selectedUserIndex)
                view.setContinueButtonEnabled(true)
                view.hideSecondaryAuth()
            }
            is VkFastLoginState.ProvidedUser -> {
                view.showProvidedUser(state.phone, state.name)
                view.setContinueButtonEnabled(true)
                view.hideSecondaryAuth()
            }
            is VkFastLoginState.EnterPhone -> {
                view.showEnterPhone()
                view.selectCountry(state.phone.country)
                view.setPhoneWithoutCode(state.phone.phoneWithoutCode)
                // Continue needs at least four digits: "123" leaves it disabled and "1234" enables
                // it. The phone-change handler in onAttach uses the same threshold.
                view.setContinueButtonEnabled(state.phone.phoneWithoutCode.length >= 4)
                secondaryAuth?.let {
                    view.showSecondaryAuth(it)
                } ?: view.hideSecondaryAuth()
            }
            is VkFastLoginState.NoNeedData -> {
                view.showOnlyContinueButton()
                view.setContinueButtonEnabled(true)
                view.hideSecondaryAuth()
            }
            else -> Unit
        }

        // The same button opens a secondary auth when one is set and another phone entry
        // otherwise, as onAlternativeAuthClick does, so its label follows the same test.
        view.setAlternativeAuthButtonText(context.getString(if (secondaryAuth == null) R.string.vk_auth_log_in_with_another_phone else R.string.vk_auth_log_in_with_another_way))

        if (!stateWasTracked) {
            // This when is used as a value, so it must list every state type, and a new type has
            // to be added here.
            stateWasTracked = when (state) {
                is VkFastLoginState.LoadedUsers -> {
                    RegistrationFunnel.onProceedToSilentAuthWithExistingProfile()
                    true
                }
                is VkFastLoginState.ProvidedUser -> {
                    RegistrationFunnel.onProceedToSilentAuthWithProvidedPhone()
                    true
                }
                is VkFastLoginState.EnterPhone -> {
                    RegistrationFunnel.onProceedToSilentAuth()
                    true
                }
                is VkFastLoginState.UsersLoading,
                is VkFastLoginState.NoNeedData -> {
                    false
                }
            }
        }
    }

    override fun onAlternativeAuthClick() {
        val secondaryAuth = secondaryAuth

        if (secondaryAuth != null) {
            WebLogger.i("use alternative auth by ${secondaryAuth.externalService.alias}")
            router.openAlternativeSecondaryAuth(secondaryAuth, externalServices)
        } else {
            WebLogger.i("use another phone")
            router.openEnterAnotherPhoneClick()
        }
    }

    /**
     * Must run before any user input is expected, since phone edits and country picks only reach
     * the presenter through these subscriptions.
     */
    override fun onAttach() {
        disposables.add(
            view.phoneChangeEvents()
                .subscribe {
                    val state = state
                    // Edits are applied only in EnterPhone, by changing the phone object in place.
                    // Only the continue button is refreshed, because the text field already shows
                    // the text.
                    if (state is VkFastLoginState.EnterPhone) {
                        val phone = it.text().toString()
                        state.phone.phoneWithoutCode = phone
                        this.state = state
                        view.setContinueButtonEnabled(phone.length >= 4)
                    }
                }
        )

        disposables.add(
            chooseCountryBus.events.subscribe {
                onCountrySelected(it)
            }
        )

        updateView()

        // A state other than UsersLoading, for example one set by restoreState or setNoNeedData,
        // is kept and no load starts.
        if (state !is VkFastLoginState.UsersLoading) return

        if (!disableAutoLoad) {
            reload(forceLoad = false)
        }
    }

    override fun onContinueClick() {
        val state = state
        // Captured before the async call so the router later learns whether the phone came from
        // provideUser rather than from typing.
        val isProvidedUser = state is VkFastLoginState.ProvidedUser
        if (isProvidedUser || state is VkFastLoginState.EnterPhone) {
            val model = VkClientAuthLib.authModel

            val phone = if (state is VkFastLoginState.ProvidedUser) {
                state.phone
            } else {
                (state as VkFastLoginState.EnterPhone).phone.phoneWithCode
            }

            val command = ValidatePhoneCommand(null, phone, false, model.clientId, model.clientSecret, model.useLibVerify())

            disposables.add(
                model.validatePhone(command)
                    .doOnSubscribe {
                        view.showContinueButtonProgress(true)
                    }
                    .doFinally {
                        view.showContinueButtonProgress(false)
                    }
                    .subscribe({
                        router.openAuthAfterPhoneConfirmation(phone, it.sid, it.libverifySupport, isProvidedUser)
                    }) {
                        WebLogger.e("phone validation failed")

                        when {
                            it is VKApiExecutionException -> {
                                // Codes 1000 and 1112 get dedicated texts. Other API errors show
                                // the server message only when it is flagged as localized, and all
                                // else falls back to the generic network-error toast.
                                when (it.code) {
                                    1000 -> view.showErrorDialog(context.getString(R.string.vk_auth_sign_up_invalid_phone))
                                    1112 -> view.showErrorDialog(context.getString(R.string.vk_auth_sign_up_flood))
                                    else -> {
                                        if (it.hasLocalizedMessage && it.message != null) {
                                            view.showErrorDialog(it.message!!)
                                        } else {
                                            view.showErrorToast(context.getString(R.string.vk_auth_load_network_error))
                                        }
                                    }
                                }
                            }
                            else -> view.showErrorToast(context.getString(R.string.vk_auth_load_network_error))
                        }
                    }
            )
        } else if (state is VkFastLoginState.LoadedUsers) {
            // The index is kept in range by reload's coercion when users load, and onUserChanged
            // updates it afterwards.
            val silentUser = state.users[state.selectedUserIndex]
            VkClientAuthLib.onSilentAuth(silentUser)
        } else if (state is VkFastLoginState.NoNeedData) {
            // With no callback set, continue does nothing in this state.
            viewCallback?.onContinueWithNoDataClick()
        }
    }

    override fun onCountrySelected(country: Country) {
        val state = state
        if (state is VkFastLoginState.EnterPhone) {
            WebLogger.i("country selected $country")
            // The country is changed on the shared phone object, so the next validation uses the
            // new country code.
            state.phone.country = country
            this.state = state

            view.selectCountry(country)
        }
    }

    override fun onDetach() {
        // Also cancels a running load, because reload adds its subscription to this container.
        disposables.clear()
    }

    override fun onLegalInfoLinkClick(link: String) {
        WebLogger.i("show legal info url")
        legalInfoOpenerDelegate.handleUrl(link)
    }

    override fun onSecondaryAuthClick() {
        val secondaryService = secondaryAuth?.externalService

        if (secondaryService != null) {
            WebLogger.i("onSecondaryAuth ${secondaryService.alias}")
            VkClientAuthLib.onLoginServiceClicked(secondaryService)
        } else WebLogger.e("secondaryAuth=null")
    }

    override fun onTermsMoreClick() {
        // Outside LoadedUsers the consent screen gets null instead of a user.
        val state = state as? VkFastLoginState.LoadedUsers
        view.showConsentScreen(state?.selectedUser)
        WebLogger.i("show consent screen")
    }

    override fun onUserChanged(index: Int) {
        val state = state
        if (state is VkFastLoginState.LoadedUsers) {
            // The index is stored on the state object so that onContinueClick and later reloads
            // use it. Only the selection is redrawn, not the whole view.
            state.selectedUserIndex = index
            this.state = state
            view.selectUser(index)
        }
    }

    override fun onUserClicked(index: Int) {
        view.scrollToPosition(index)
        onUserChanged(index)
    }

    /**
     * The phone is always stored for later reloads, but it replaces the screen only from
     * EnterPhone or ProvidedUser, so found accounts and fixed modes keep priority.
     */
    override fun provideUser(phone: String, name: String?) {
        providedPhone = phone
        providedName = name

        val state = state
        if (state is VkFastLoginState.EnterPhone || state is VkFastLoginState.ProvidedUser) {
            this.state = VkFastLoginState.ProvidedUser(phone, name)
            updateView()
        }
    }

    override fun reload(forceLoad: Boolean) {
        val state = state
        // NoNeedData and forced phone entry are fixed modes, so reload does nothing in them.
        if (state is VkFastLoginState.NoNeedData || (state is VkFastLoginState.EnterPhone && state.force)) return
        usersDisposable?.dispose()

        usersDisposable = Observable.fromCallable {
            // Uses the accounts it already has unless forceLoad is set or no accounts are loaded
            // yet, so a plain reload does not query providers again.
            return@fromCallable if (forceLoad || state !is VkFastLoginState.LoadedUsers) {
                silentAuthInfoProvider.getSilentAuthInfos()
            } else state.users
        }
            .doOnError {
                WebLogger.e("failed to obtain silent users info")
                RegistrationFunnel.onSilentAuthObtainAccountsError()
            }
            .onErrorReturn { emptyList() }
            .map {
                var newState: VkFastLoginState? = lastNotLoadingState

                WebLogger.i("loaded silent users info, size: ${it.size}")
                if (it.isNotEmpty()) {
                    // The previous selection is clamped to the new list: a selection of 3 with two
                    // accounts gives coerceIn(0, 1) = 1.
                    val selectedIndex: Int = (newState as? VkFastLoginState.LoadedUsers)?.selectedUserIndex ?: 0
                    newState = VkFastLoginState.LoadedUsers(users = it, selectedUserIndex = selectedIndex.coerceIn(0, it.size - 1))
                } else if (providedPhone != null) {
                    newState = VkFastLoginState.ProvidedUser(phone = providedPhone!!, name = providedName)
                } else if ((newState !is VkFastLoginState.EnterPhone || !newState.force) && newState !is VkFastLoginState.NoNeedData) {
                    // An existing phone object is reused so that typed digits and the chosen
                    // country survive a reload. Only on first entry is the country guessed from
                    // the SIM, and that guess is cached.
                    val phone: VkAuthPhone = (newState as? VkFastLoginState.EnterPhone)?.phone ?: run {
                        predictedCountry = predictedCountry ?: CountriesHelper.predictCountryBySim(context)
                        VkAuthPhone(country = predictedCountry!!, phoneWithoutCode = "")
                    }
                    newState = VkFastLoginState.EnterPhone(phone = phone, force = false)
                }

                return@map newState!!
            }
            .subscribeOn(scheduler)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                this.state = VkFastLoginState.UsersLoading
                updateView()
            }
            .subscribe {
                this.state = it
                updateView()
            }.also {
                // Also added to the shared container so that onDetach cancels it along with the
                // other subscriptions.
                disposables.add(it)
            }
    }

    fun restoreState(savedState: Parcelable?) {
        // The cast requires an object produced by saveState; any other value, including null,
        // throws.
        savedState as SavedState
        providedPhone = savedState.providedPhone
        providedName = savedState.providedName
        predictedCountry = savedState.predictedCountry
        state = savedState.state
        // saveState stores UsersLoading in place of null, and this converts it back, so reload
        // never starts from a loading state.
        lastNotLoadingState = savedState.lastNotLoadingState.takeIf { it !is VkFastLoginState.UsersLoading }
        stateWasTracked = savedState.stateWasTracked
        // The provider is not saved; it is rebuilt from the saved secondary auth.
        updateSilentAuthInfoProvider(savedState.secondaryAuth)
    }

    /**
     * UsersLoading stands in for a null lastNotLoadingState because SavedState requires a non-null
     * value.
     */
    fun saveState() = SavedState(
        providedPhone = providedPhone,
        providedName = providedName,
        predictedCountry = predictedCountry,
        state = state,
        lastNotLoadingState = lastNotLoadingState ?: VkFastLoginState.UsersLoading,
        stateWasTracked = stateWasTracked,
        secondaryAuth = secondaryAuth
    )

    override fun setCallback(callback: VkFastLoginView.FastLoginViewCallback) {
        viewCallback = callback
    }

    override fun setDisableAutoLoad(disableAutoLoad: Boolean) {
        this.disableAutoLoad = disableAutoLoad
    }

    /**
     * Locks the screen into phone entry: auto-load is turned off, any running load is cancelled,
     * and force = true makes later reload calls return early.
     */
    override fun setEnterPhoneOnly() {
        disableAutoLoad = true
        usersDisposable?.dispose()
        usersDisposable = null

        predictedCountry = predictedCountry ?: CountriesHelper.predictCountryBySim(context)
        val phone = VkAuthPhone(country = predictedCountry!!, phoneWithoutCode = "")
        state = VkFastLoginState.EnterPhone(phone = phone, force = true)
        updateView()
    }

    /**
     * Locks the screen into NoNeedData the same way, so reload and onAttach leave it alone.
     */
    override fun setNoNeedData() {
        disableAutoLoad = true
        usersDisposable?.dispose()
        usersDisposable = null

        state = VkFastLoginState.NoNeedData
        updateView()
    }

    override fun setSecondaryAuth(secondaryAuth: VkSecondaryAuth?) {
        updateSilentAuthInfoProvider(secondaryAuth)
        updateView()
    }

    /**
     * With a secondary auth set, accounts come from the library's provider combined with the one
     * that auth creates; otherwise the library provider is used alone.
     */
    private fun updateSilentAuthInfoProvider(secondaryAuth: VkSecondaryAuth?) {
        this.secondaryAuth = secondaryAuth

        silentAuthInfoProvider = if (secondaryAuth != null) {
            VkCombinedSilentAuthInfoProvider(
                VkClientAuthLib.vkSilentAuthInfoProvider,
                secondaryAuth.createSilentAuthInfoProvider(context)
            )
        } else VkClientAuthLib.vkSilentAuthInfoProvider
    }

    /**
     * Carries the presenter's fields across process or configuration recreation, but not the
     * subscriptions, the callback or disableAutoLoad.
     */
    class SavedState(
        val providedPhone: String?,
        val providedName: String?,
        val predictedCountry: Country?,
        val state: VkFastLoginState,
        val lastNotLoadingState: VkFastLoginState,
        val stateWasTracked: Boolean,
        val secondaryAuth: VkSecondaryAuth?
    ) : Parcelable {

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(source: Parcel): SavedState {
                    // Reads fields in exactly the order writeToParcel writes them, including both
                    // state values in a row, and any change must keep the two in step.
                    return SavedState(
                        source.readString(),
                        source.readString(),
                        source.readParcelable(Country::class.java.classLoader),
                        VkFastLoginState.createFromParcel(source),
                        VkFastLoginState.createFromParcel(source),
                        source.readInt() != 0,
                        VkSecondaryAuth.createFromParcel(source)
                    )
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.apply {
                writeString(providedPhone)
                writeString(providedName)
                writeParcelable(predictedCountry, 0)
                state.writeToParcel(dest)
                lastNotLoadingState.writeToParcel(dest)
                // Parcel has no boolean write here, so the flag is stored as 1 or 0 and read back
                // by comparing with 0.
                writeInt(if (stateWasTracked) 1 else 0)
                VkSecondaryAuth.writeToParcel(secondaryAuth, dest)
            }
        }
    }
}
