/*
 * Chooses the Leeloo or default variant of the login and registration screens, reading the
 * two-step auth configuration again on each create call. Leeloo is returned only when both
 * two-step auth and its Leeloo design flag are enabled. In every other case the default screen is
 * returned.
 */
package ru.pelraro.ui.auth.universal.screen

import android.app.Activity
import ru.pelraro.config.ConfigurationRepository

class LoginScreenFactory(private val activity: Activity) {

    private fun isTwoStepAuthEnabled(): Boolean {
        val repository = ConfigurationRepository.from(activity.applicationContext)
        val configuration = repository.configuration
        val twoStepAuth = configuration.twoStepAuth

        return twoStepAuth.isEnabled && twoStepAuth.isLeelooDesignEnabled
    }

    fun createLoginScreen(): AuthStep {
        return if (isTwoStepAuthEnabled()) {
            LeelooLoginScreen(activity)
        } else {
            DefaultLoginScreen(activity)
        }
    }

    fun createRegistrationScreen(): RegistrationScreen {
        return if (isTwoStepAuthEnabled()) {
            LeelooRegistrationScreen(activity)
        } else {
            DefaultRegistrationScreen(activity)
        }
    }
}
