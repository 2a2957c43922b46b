/*
 * Setup step that asks ShrinkManager to schedule its work if enabled.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.logic.shrink.service.ShrinkManager

class ShrinkServiceStarter : SetupStep {
  override fun apply2(app: MailApplication) {
    ShrinkManager(app.applicationContext).scheduleIfEnabled()
  }
}
