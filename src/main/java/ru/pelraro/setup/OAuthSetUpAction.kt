/*
 * Startup step that attaches an OAuthConfigListener to the configuration repo manager, so later
 * loads update the accounts.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.config.InitConfigurationRepoManager

class OAuthSetUpAction : SetupStep {
    override fun apply2(app: MailApplication) {
        InitConfigurationRepoManager.getInstance(app)
            .addListener(OAuthConfigListener(app))
    }
}
