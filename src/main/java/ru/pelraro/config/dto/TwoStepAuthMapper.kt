/*
 * Builds TwoStepAuth from the two-step auth settings plus a design flag that the caller supplies
 * instead of these settings.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.TwoStepAuth
import ru.pelraro.mailapp.AppSettings.Config

class TwoStepAuthMapper {

    fun map(from: Config.Authorization.TwoStepAuthSettings, isLeelooDesignEnabled: Boolean): TwoStepAuth {
        // Finds the position enum constant whose name matches ignoring case. If no constant
        // matches, first throws NoSuchElementException, so the setting must name an existing
        // position.
        val loginButtonPosition =
            TwoStepAuth.LoginButtonPosition.values()
                .first { it.name.equals(from.loginButtonPosition, ignoreCase = true) }

        return TwoStepAuth(
            from.isEnabled,
            from.isSkipDomainChooser,
            loginButtonPosition,
            from.isImmediateCodeAuthEnabled,
            from.isTwoStepCodeAuthEnabled,
            from.isUseProviderInfo,
            from.defaultDomain,
            isLeelooDesignEnabled,
            from.isUniversalScreenEnabled
        )
    }
}
