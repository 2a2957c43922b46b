/*
 * Setup step that looks up InitConfigurationRepoManager through the application's locator and
 * starts it.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.config.InitConfigurationRepoManager

class ConfigInitializer : SetupStep {
  override fun apply2(app: MailApplication) {
    app.locator.locate(InitConfigurationRepoManager::class.java).start()
  }
}
