/*
 * Runs the sign-up name screen. It keeps first name, last name, gender, avatar and the terms flag,
 * taking their starting values from signUpData, and every setter checks the data again to lock or
 * unlock the continue button. Gender can be guessed from the names in the background until the
 * user picks one, and the two gender flags are kept in the saved-state Bundle. On continue, the
 * name is checked on the server and then handed to signUpStrategy through onNameVerified. The
 * avatar picker is opened with request code 13, and onActivityResult reads its result.
 */
package com.vk.auth.entername

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.auth.api.commands.CheckNameCommand
import com.vk.auth.api.commands.GuessUserSexCommand
import com.vk.auth.base.BaseAuthPresenter
import com.vk.auth.common.R
import com.vk.auth.enterphone.choosecountry.Country
import com.vk.auth.main.AuthStatSender
import com.vk.auth.terms.TermsPresenter
import com.vk.registration.funnels.RegistrationFunnel
import io.reactivex.disposables.CompositeDisposable

@Suppress("LeakingThis")
open class EnterNamePresenter(
        savedState: Bundle?,
        private val needLastName: Boolean,
        private val needGender: Boolean,
        private val needTerms: Boolean
) : BaseAuthPresenter<EnterNameView>(), TermsPresenter {

    /**
     * Holds pending gender-guess requests. It is cleared once the name check succeeds so that a
     * late guess can't change the gender after hand-off, and it is disposed when the presenter is
     * destroyed.
     */
    private val disposables = CompositeDisposable()

    var firstName = signUpData.firstName.orEmpty()
        set(value) {
            // Trimming makes input of only spaces count as empty in checkData: "  " becomes "" and
            // keeps continue locked.
            field = value.trim()
            checkDataAndUpdateView(false)
        }
    var lastName = signUpData.lastName.orEmpty()
        set(value) {
            field = value.trim()
            checkDataAndUpdateView(false)
        }
    private var avatarUri = signUpData.avatarUri

    /**
     * Both flags come back from saved state and start as false on first creation.
     */
    private var genderWasPredicted = savedState?.getBoolean(KEY_GENDER_WAS_PREDICTED) ?: false
    private var genderWasSelectedByUser = savedState?.getBoolean(KEY_GENDER_WAS_SELECTED_BY_USER) ?: false
    /**
     * When terms aren't needed, this starts confirmed so that the terms clause in checkData
     * passes.
     */
    override var termsAreConfirmed: Boolean = !needTerms
        set(value) {
            field = value
            checkDataAndUpdateView(false)
        }

    protected var gender: GuessUserSexCommand.Gender = signUpData.gender
        set(value) {
            field = value
            // Both a guess and a user choice come through here, so the view always shows the
            // current gender before the check runs again.
            refreshLibDependencies()
            checkDataAndUpdateView(false)
        }

    init {
        disposables.disposeOnDestroy()
    }

    // Shows the current gender selection in the view
    private fun refreshLibDependencies() {
        when (gender) {
            GuessUserSexCommand.Gender.MALE -> view?.selectMale()
            GuessUserSexCommand.Gender.FEMALE -> view?.selectFemale()
            else -> view?.unselectGender()
        }
    }

    /**
     * Each optional requirement passes when its need flag is false, but the first name is always
     * required. With needGender=true and gender UNDEFINED, the result is false.
     */
    protected open fun checkData(): Boolean {
        val lastNameIsCorrect = !needLastName || lastName.isNotEmpty()
        val genderIsCorrect = !needGender || gender != GuessUserSexCommand.Gender.UNDEFINED
        val termsIsCorrect = !needTerms || termsAreConfirmed
        return firstName.isNotEmpty()
                && lastNameIsCorrect
                && genderIsCorrect
                && termsIsCorrect
    }

    /**
     * withViewFields=true sends every field to the view first, as attachView does. Returns whether
     * the data is valid.
     */
    protected fun checkDataAndUpdateView(withViewFields: Boolean): Boolean {
        if (withViewFields) {
            updateViewFields()
        }
        val valid = checkData()
        if (valid) {
            view?.lockContinueButton(false)
        } else {
            view?.lockContinueButton(true)
        }
        return valid
    }

    override val authScreen: AuthStatSender.Screen
        get() = AuthStatSender.Screen.NAME

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // The base class gets the first chance. Code 13 belongs to onAvatarClick, and it is
        // consumed even when the result is cancelled or has no data, which keeps the previous
        // avatar.
        if (super.onActivityResult(requestCode, resultCode, data)) {
            return true
        } else if (requestCode == 13) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                avatarUri = data.getParcelableExtra(MediaStore.EXTRA_OUTPUT)
                view?.setAvatar(avatarUri)
            }
            return true
        } else {
            return false
        }
    }

    fun onAvatarClick(fragment: Fragment) {
        // 13 is the avatar picker request code
        signUpRouter.openAvatarPicker(fragment, 13)
        statSender.onClick(authScreen, AuthStatSender.Status.DEFAULT, AuthStatSender.Element.AVATAR_BUTTON)
    }

    @SuppressLint("CheckResult")
    open fun onContinueClick() {
        // Local copies make the callback use the submitted values even if the fields change while
        // the request runs.
        val firstName = firstName
        // When no last name is asked for, firstName holds the full name, and a name under 3
        // characters such as "Al" is rejected without a request.
        if (!needLastName && firstName.length < 3) {
            view?.showShortFullNameError()
            return
        }

        val lastName = lastName
        val gender = gender
        val avatarUri = avatarUri

        val checkNameCommand = if (needLastName) {
            CheckNameCommand(firstName, lastName, signUpModel.clientId, signUpModel.clientSecret)
        } else {
            CheckNameCommand(firstName, signUpModel.clientId, signUpModel.clientSecret)
        }
        // doOnSubscribe and doOnTerminate move both counters up and down once each, on success or
        // error.
        val disposable = signUpModel.checkName(checkNameCommand)
                .doOnNext { statSender.onScreenSuccess(authScreen) }
                .doOnError { statSender.onScreenFail(authScreen, it) }
                .doOnSubscribe { uiLockedCount++; progressCount++ }
                .doOnTerminate { uiLockedCount--; progressCount-- }
                .subscribe({
                    // Drops any gender guess still running so it can't overwrite the gender just
                    // sent on.
                    disposables.clear()

                    // Still true only if the user never picked a different gender; selectGender
                    // clears it in that case.
                    if (genderWasPredicted) {
                        RegistrationFunnel.onSexDetected()
                        statSender.onGenderPredictionSuccess(authScreen)
                    }

                    onNameVerified(firstName, lastName, gender, avatarUri)

                }, {
                    // An API error shows the server's message only when it is localized, and
                    // otherwise shows nothing. Any other error shows the generic invalid-name
                    // text.
                    if (it is VKApiExecutionException) {
                        RegistrationFunnel.onIncorrectName()
                        val message = if (it.hasLocalizedMessage) it.message else null
                        if (message != null) {
                            view?.showErrorMessage(message)
                        }
                    } else {
                        RegistrationFunnel.onScreenLoadingError()
                        view?.showErrorMessage(getString(R.string.vk_auth_sign_up_invalid_name))
                    }
                })
        // Tied to presenter destruction and not added to disposables, so clear() in the success
        // callback doesn't cancel this request.
        disposable.disposeOnDestroy()
    }

    fun onGenderFemaleClick() {
        selectGender(GuessUserSexCommand.Gender.FEMALE)
    }

    fun onGenderMaleClick() {
        selectGender(GuessUserSexCommand.Gender.MALE)
    }

    /**
     * Subclasses can override this. The mode picks the strategy call: separate first and last
     * names, or one full name.
     */
    open fun onNameVerified(firstName: String, lastName: String, gender: GuessUserSexCommand.Gender, avatarUri: Uri?) {
        if (needLastName) {
            signUpStrategy.onNameEnteredInternal(firstName, lastName, gender, avatarUri, authActionsDelegate)
        } else {
            signUpStrategy.onFullNameEnteredInternal(firstName, gender, avatarUri, authActionsDelegate)
        }
    }

    override fun onPrivacyLinkCLick() {
        // The link depends on the sign-up country and falls back to Country.DEFAULT.
        signUpRouter.openUrl(authModel.getPrivacyLink((signUpData.country ?: Country.DEFAULT).isoCode))
    }

    /**
     * Only the gender flags are saved here, while names and gender are read again from signUpData.
     */
    override fun onSaveState(outState: Bundle) {
        super.onSaveState(outState)
        outState.putBoolean(KEY_GENDER_WAS_PREDICTED, genderWasPredicted)
        outState.putBoolean(KEY_GENDER_WAS_SELECTED_BY_USER, genderWasSelectedByUser)

    }

    override fun onTermsLinkClick() {
        signUpRouter.openUrl(authModel.getTermsLink((signUpData.country ?: Country.DEFAULT).isoCode))
    }

    @SuppressLint("CheckResult")
    fun predictGender(firstName: String, lastName: String) {

        // Nothing is requested when gender isn't needed, the user has already chosen, or both
        // names are empty.
        if (needGender && !genderWasSelectedByUser && (firstName.isNotEmpty() || lastName.isNotEmpty())) {
            val guessUserSex = if (needLastName) {
                GuessUserSexCommand(firstName, lastName, signUpModel.clientId, signUpModel.clientSecret)
            } else {
                GuessUserSexCommand(firstName, signUpModel.clientId, signUpModel.clientSecret)
            }

            val disposable = signUpModel.guessUserSex(guessUserSex)
                    .onErrorReturn { GuessUserSexCommand.Gender.UNDEFINED }
                    .subscribe { gender: GuessUserSexCommand.Gender ->
                        if (!genderWasSelectedByUser) {
                            genderWasPredicted = true
                            this.gender = gender
                        }
                    }
            disposables.add(disposable)
        }
    }

    private fun selectGender(gender: GuessUserSexCommand.Gender) {
        // When the user overrides a different guessed gender, the failure is reported and the flag
        // cleared, so onContinueClick won't report a successful guess.
        if (genderWasPredicted && !genderWasSelectedByUser && this.gender != gender) {
            statSender.onGenderPredictionFail(authScreen, GenderPredictionFail())
            genderWasPredicted = false
        }

        genderWasSelectedByUser = true
        this.gender = gender
        // Any gender other than FEMALE is shown as male.
        if (gender == GuessUserSexCommand.Gender.FEMALE) {
            view?.selectFemale()
        } else {
            view?.selectMale()
        }
        checkDataAndUpdateView(false)
    }

    /**
     * Subclasses can override this to send more fields to the view.
     */
    protected open fun updateViewFields() {
        view?.setAvatar(avatarUri)
        view?.updateName(firstName, lastName)
        refreshLibDependencies()
    }

    override fun attachView(view: EnterNameView) {
        super.attachView(view)
        // A newly attached view gets every field, and then the button state.
        checkDataAndUpdateView(true)
    }

    /**
     * Passed to statSender only to mark a wrong guess; it is never thrown here.
     */
    class GenderPredictionFail : IllegalStateException()

    companion object {
        /**
         * Bundle keys for the two gender flags in onSaveState and the constructor.
         */
        const val KEY_GENDER_WAS_PREDICTED = "genderWasPredicted"
        const val KEY_GENDER_WAS_SELECTED_BY_USER = "genderWasSelectedByUser"
    }
}
