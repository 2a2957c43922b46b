/*
 * Public entry point that turns registration UI moments into stat events through
 * RegistrationFunnelsTracker. Error and detection callbacks send a bare event type with no screen.
 * The onProceedTo callbacks send a screen transition through sendScreen, with optional field items
 * usually built by collectInfo. Most of these transitions are sent only while
 * RegistrationFunnelsTracker reports the current screen as valid; the silent-auth and migration
 * ones skip that check. Both onStart methods reset the funnel tracker and the element tracker
 * before sending their start screen, so one of them should begin each flow.
 */
package com.vk.registration.funnels

import com.vk.stat.scheme.SchemeStat

object RegistrationFunnel {

    /**
     * Error and detection callbacks like this one send only an event type. They are not gated by
     * any screen-validity check.
     */
    fun onCommonServerError() {
        RegistrationFunnelsTracker.event(SchemeStat.TypeRegistrationItem.EventType.COMMON_SERVER_ERROR)
    }

    fun onIncorrectCaptcha() {
        RegistrationFunnelsTracker.event(SchemeStat.TypeRegistrationItem.EventType.INCORRECT_CAPTCHA)
    }

    fun onIncorrectName() {
        RegistrationFunnelsTracker.event(SchemeStat.TypeRegistrationItem.EventType.INCORRECT_NAME)
    }

    fun onIncorrectPhone() {
        RegistrationFunnelsTracker.event(SchemeStat.TypeRegistrationItem.EventType.INCORRECT_PHONE_NUMBER)
    }

    fun onIncorrectSmsCode() {
        RegistrationFunnelsTracker.event(SchemeStat.TypeRegistrationItem.EventType.INCORRECT_SMS_CODE)
    }

    fun onInvalidPassword() {
        RegistrationFunnelsTracker.event(SchemeStat.TypeRegistrationItem.EventType.INCORRECT_PASSWORD)
    }

    /**
     * Passing null fields sends the screen with no field items. If the current screen is not
     * valid, the call does nothing.
     */
    fun onProceedToBannedAccount(fields: ArrayList<SchemeStat.RegistrationFieldItem>?) {
        runIfCurrentScreenValid { sendScreen(SchemeStat.EventScreen.BANNED_ACCOUNT, fields) }
    }

    fun onProceedToBirthday(fields: ArrayList<SchemeStat.RegistrationFieldItem>?) {
        runIfCurrentScreenValid {
            sendScreen(SchemeStat.EventScreen.REGISTRATION_BDAY, fields)
        }
    }

    fun onProceedToCaptcha() {
        runIfCurrentScreenValid {
            sendScreen(SchemeStat.EventScreen.CAPTCHA, null)
        }
    }

    fun onProceedToCodeVerify(fields: ArrayList<SchemeStat.RegistrationFieldItem>?) {
        runIfCurrentScreenValid {
            sendScreen(SchemeStat.EventScreen.REGISTRATION_PHONE_VERIFY, fields)
        }
    }

    fun onProceedToConsentScreen() {
        runIfCurrentScreenValid {
            sendScreen(SchemeStat.EventScreen.CONSENT_SCREEN, null)
        }
    }

    fun onProceedToExistingAccount(fields: ArrayList<SchemeStat.RegistrationFieldItem>?) {
        runIfCurrentScreenValid {
            sendScreen(SchemeStat.EventScreen.REGISTRATION_EXISTENT_ACCOUNT, fields)
        }
    }

    /**
     * Sent unconditionally, with no validity check, unlike the gated transitions.
     */
    fun onProceedToMigration() {
        sendScreen(SchemeStat.EventScreen.SILENT_AUTH_MIGRATION, null)
    }

    fun onProceedToName(fields: ArrayList<SchemeStat.RegistrationFieldItem>?) {
        runIfCurrentScreenValid {
            sendScreen(SchemeStat.EventScreen.REGISTRATION_NAME, fields)
        }
    }

    fun onProceedToPassword(fields: ArrayList<SchemeStat.RegistrationFieldItem>?) {
        runIfCurrentScreenValid {
            sendScreen(SchemeStat.EventScreen.REGISTRATION_PASSWORD, fields)
        }
    }

    fun onProceedToPhoneNumber() {
        runIfCurrentScreenValid {
            sendScreen(SchemeStat.EventScreen.REGISTRATION_PHONE, null)
        }
    }

    fun onProceedToRestoreAccount(fields: ArrayList<SchemeStat.RegistrationFieldItem>?) {
        runIfCurrentScreenValid {
            sendScreen(SchemeStat.EventScreen.RESTORE_ACCOUNT, fields)
        }
    }

    /**
     * Silent-auth entries also bypass runIfCurrentScreenValid, so they are sent whatever the
     * current screen state is.
     */
    fun onProceedToSilentAuth() {
        sendScreen(SchemeStat.EventScreen.SILENT_AUTH, null)
    }

    fun onProceedToSilentAuthWithExistingProfile() {
        sendScreen(SchemeStat.EventScreen.SILENT_AUTH_EXISTING_ACCOUNT, null)
    }

    fun onProceedToSilentAuthWithProvidedPhone() {
        sendScreen(SchemeStat.EventScreen.SILENT_AUTH_PROVIDED_PHONE, null)
    }

    fun onResendSmsFailed() {
        RegistrationFunnelsTracker.event(SchemeStat.TypeRegistrationItem.EventType.RESEND_SMS_CODE_FAILED)
    }

    fun onResendSmsOk() {
        RegistrationFunnelsTracker.event(SchemeStat.TypeRegistrationItem.EventType.RESEND_SMS_CODE)
    }

    /**
     * Reports leaving the captcha as a return to the previous screen, with a single CAPTCHA field
     * item. The field carries isFilled as "1"/"0" plus the element times; both times are "0" if
     * CAPTCHA was never tracked. Nothing is sent unless the previous screen is valid.
     */
    fun onReturnFromCaptcha(isFilled: Boolean) {
        if (RegistrationFunnelsTracker.isPreviousScreenValid()) {
            RegistrationFunnelsTracker.onProceedToPreviousScreen(
                screen = SchemeStat.EventScreen.CAPTCHA,
                fieldItems = listOf(
                    TrackingElement.Registration.CAPTCHA to { isFilled.toAnalyticsBoolean() }
                ).collectInfo(),
            )
        }
    }

    /**
     * A null screen type is passed straight through. The payload is always null here.
     */
    fun onScreenLoadingError(eventScreenType: SchemeStat.EventScreen? = null) {
        RegistrationFunnelsTracker.onScreenFail(
            type = eventScreenType,
            payload = null,
            eventType = SchemeStat.TypeRegistrationItem.EventType.SCREEN_LOADING_FAILED
        )
    }

    fun onSendSmsFailed() {
        RegistrationFunnelsTracker.event(SchemeStat.TypeRegistrationItem.EventType.SEND_SMS_CODE_FAILED)
    }

    fun onSexDetected() {
        RegistrationFunnelsTracker.event(SchemeStat.TypeRegistrationItem.EventType.SEX_DETECTED)
    }

    fun onSilentAuthObtainAccountsError() {
        RegistrationFunnelsTracker.event(SchemeStat.TypeRegistrationItem.EventType.SILENT_AUTH_INFO_OBTAIN_ERROR)
    }

    fun onSmsCodeDetected() {
        RegistrationFunnelsTracker.event(SchemeStat.TypeRegistrationItem.EventType.SMS_CODE_DETECTED)
    }

    /**
     * Both resets run before START is sent, so the new flow never reports stale element times or
     * funnel state.
     */
    fun onStartWithLanding() {
        RegistrationFunnelsTracker.reset()
        RegistrationElementsTracker.reset()
        sendScreen(SchemeStat.EventScreen.START, null)
    }

    /**
     * Same reset order as onStartWithLanding, but it starts the flow with START_PROCEED_AS.
     */
    fun onStartWithProceedAs() {
        RegistrationFunnelsTracker.reset()
        RegistrationElementsTracker.reset()
        sendScreen(SchemeStat.EventScreen.START_PROCEED_AS, null)
    }

    /**
     * Every screen transition goes through here with type always null. Only the screen and the
     * optional field items vary.
     */
    private fun sendScreen(screen: SchemeStat.EventScreen, fieldItems: ArrayList<SchemeStat.RegistrationFieldItem>?) {
        RegistrationFunnelsTracker.onScreenProceed(
            type = null,
            screen = screen,
            fieldItems = fieldItems,
        )
    }

    /**
     * This is the shared gate for the gated transitions. When the current screen is invalid, the
     * block is skipped silently and no event is recorded.
     */
    private fun runIfCurrentScreenValid(block: () -> Unit) {
        if (RegistrationFunnelsTracker.isCurrentScreenValid()) {
            block()
        }
    }
}
