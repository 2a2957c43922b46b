/*
 * Copies portal settings field by field into Portal; the switcher mode text is the only value that
 * gets transformed.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.Portal
import ru.pelraro.mailapp.AppSettings.Config

class PortalMapper {

    /**
     * Compares against the enum constant names ignoring case, so "force" or "Soft" match. Any
     * other text, including an empty string, falls back to MANUAL.
     */
    private fun parseSwitcherMode(modeText: String): Portal.SwitcherMode {
        return when {
            Portal.SwitcherMode.FORCE.name.equals(modeText, ignoreCase = true)
            -> Portal.SwitcherMode.FORCE
            Portal.SwitcherMode.SOFT.name.equals(modeText, ignoreCase = true)
            -> Portal.SwitcherMode.SOFT
            else -> Portal.SwitcherMode.MANUAL
        }
    }

    /**
     * The Portal constructor is positional, so these sixteen arguments must stay in the order it
     * declares. Swapping two adjacent Boolean flags would still compile.
     */
    fun map(from: Config.PortalSettings): Portal {
        return Portal(
            from.isPortalModeEnabled,
            from.isEnabledForNew,
            from.maxFragmentsCount,
            from.isWithPromoDialog,
            from.isLeaveButtonEnabled,
            from.isEnterButtonEnabled,
            from.isAppsChooserInSettingsEnabled,
            parseSwitcherMode(from.switcherMode),
            from.defaultService,
            from.servicesOrder,
            from.startService,
            from.disabledServices,
            from.isUseLayerTypeRefresh,
            from.isCloudDomainsFilteringEnabled,
            from.cloudDomains,
            from.isShowDisabledServiceInMenu
        )
    }
}
