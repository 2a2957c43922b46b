/*
 * Builds Configuration.AssistantConfig from the whole Config by reading its assistantSettings
 * section and copying four flags and the contact count.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AppSettings.Config

class AssistantConfigMapper {
    fun toAssistantConfig(from: Config): Configuration.AssistantConfig {
        return with(from.assistantSettings) {
            // Values are passed by position, so their order must match the constructor's parameter
            // order.
            Configuration.AssistantConfig(
                isEnabled,
                isEmailToMyselfEnabled,
                isCreateNewTaskEnabled,
                isCreateNewEventEnabled,
                contactsCount
            )
        }
    }
}
