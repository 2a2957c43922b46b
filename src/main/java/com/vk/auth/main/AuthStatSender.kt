/*
 * Receives the auth screens' stat events: clicks tagged by screen, status and element, success or
 * failure per screen and for sign-in, phone validation and its confirmation, gender prediction,
 * and the sign-up outcome. Every method returns nothing, so senders only record what happened and
 * cannot steer the flow. DUMMY overrides all of them as no-ops.
 */
package com.vk.auth.main

/**
 * Told of what happens on the sign-in and sign-up screens, for statistics.
 */
interface AuthStatSender {

    /**
     * Names the screen an event came from. Screens without their own entry, such as exchange
     * login, report UNKNOWN.
     */
    enum class Screen {
        UNKNOWN, PHONE, PHONE_CODE, URL_CHECK, PASSWORD, NAME, BIRTHDAY, LOGIN_PASSWORD, EXISTING_PROFILE
    }

    enum class Status {
        DEFAULT, LOGIN
    }

    /**
     * Names the control a click event was on.
     */
    enum class Element {
        LOGIN_BUTTON, FORGOT_PASSWORD_BUTTON, FACEBOOK_LOGIN_BUTTON, RESEND_CODE_BUTTON, AVATAR_BUTTON,
        CHOOSE_COUNTRY_BUTTON, TERMS_LINK, PRIVACY_LINK
    }

    /**
     * A click is reported as a triple, for example (LOGIN_PASSWORD, DEFAULT,
     * FORGOT_PASSWORD_BUTTON).
     */
    fun onClick(screen: Screen, status: Status, element: Element)

    fun onScreenSuccess(screen: Screen)

    fun onScreenFail(screen: Screen, error: Throwable)

    fun onAuthSuccess(screen: Screen)

    fun onAuthFail(screen: Screen, throwable: Throwable)

    fun onValidatePhoneSuccess()

    fun onValidatePhoneError(throwable: Throwable)

    fun onValidatePhoneConfirmSuccess(screen: Screen)

    fun onValidatePhoneConfirmError(screen: Screen, throwable: Throwable)

    fun onGenderPredictionSuccess(screen: Screen)

    fun onGenderPredictionFail(screen: Screen, throwable: Throwable)

    /**
     * sid ties the event to its sign-up session, as in VkAuthState's sid grants.
     */
    fun onOpenCreatePasswordScreen(sid: String, avatarWasUsedInOtherScreens: Boolean)

    fun onNotMyAccountClick(sid: String)

    fun onSignUpSuccess()

    fun onSignUpError(throwable: Throwable)

    companion object {
        /**
         * Sends nothing; used when the config gives no sender.
         */
        val DUMMY: AuthStatSender = object : AuthStatSender {
            // Each override discards its arguments, so DUMMY can stand wherever a sender is
            // required.
            override fun onClick(screen: Screen, status: Status, element: Element) = Unit
            override fun onScreenSuccess(screen: Screen) = Unit
            override fun onScreenFail(screen: Screen, throwable: Throwable) = Unit
            override fun onAuthSuccess(screen: Screen) = Unit
            override fun onAuthFail(screen: Screen, throwable: Throwable) = Unit
            override fun onValidatePhoneSuccess() = Unit
            override fun onValidatePhoneError(throwable: Throwable) = Unit
            override fun onValidatePhoneConfirmSuccess(screen: Screen) = Unit
            override fun onValidatePhoneConfirmError(screen: Screen, throwable: Throwable) = Unit
            override fun onGenderPredictionSuccess(screen: Screen) = Unit
            override fun onGenderPredictionFail(screen: Screen, throwable: Throwable) = Unit
            override fun onOpenCreatePasswordScreen(sid: String, avatarWasUsedInOtherScreens: Boolean) = Unit
            override fun onNotMyAccountClick(sid: String) = Unit
            override fun onSignUpSuccess() = Unit
            override fun onSignUpError(throwable: Throwable) = Unit
        }
    }
}
