/*
 * Converts the folder filter settings into the attachment preview config for the mails list. The
 * string state becomes an enum and the custom folder list becomes a set.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AppSettings

internal class AttachPreviewsMapper {

    private fun parseEnabledFoldersState(value: String): Configuration.MailsListAttachPreviewsConfig.EnabledFoldersState {
        // Only "all" and "custom_folders" are recognised; any other string maps to NONE, so
        // previews end up off rather than failing.
        return when (value) {
            "all" -> Configuration.MailsListAttachPreviewsConfig.EnabledFoldersState.ALL
            "custom_folders" -> Configuration.MailsListAttachPreviewsConfig.EnabledFoldersState.CUSTOM_FOLDERS
            else -> Configuration.MailsListAttachPreviewsConfig.EnabledFoldersState.NONE
        }
    }
    fun toAttachPreviewsConfig(from: AppSettings.Config): Configuration.MailsListAttachPreviewsConfig {
        val filterSetting = from.filterSetting
        val enabledFoldersState = parseEnabledFoldersState(filterSetting.enabledInFolder)
        val customFolders = filterSetting.attachPreviewsCustomFolders.toSet()
        return Configuration.MailsListAttachPreviewsConfig(enabledFoldersState, customFolders)
    }
}
