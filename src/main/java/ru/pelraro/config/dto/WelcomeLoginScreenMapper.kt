/*
 * Builds the welcome login screen settings: the icon is always the bundled welcome_icon drawable,
 * and only whether it sits in a container comes from the config.
 */
package ru.pelraro.config.dto

import com.my.mail.R
import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AppSettings.Config
import ru.pelraro.ui.auth.welcome.IconType

class WelcomeLoginScreenMapper {
    fun map(from: Config.WelcomeLoginScreen): Configuration.WelcomeLoginScreen =
        Screen(IconType(R.drawable.welcome_icon, from.isIconContainerEnabled))

    private data class Screen(override val iconType: IconType) : Configuration.WelcomeLoginScreen
}
