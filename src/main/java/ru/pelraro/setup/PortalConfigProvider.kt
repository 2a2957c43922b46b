package ru.pelraro.setup

import ru.pelraro.config.Configuration
import ru.pelraro.portal.kit.adapters.KitConfiguration

/**
 * The portal's settings, from the app configuration read when the portal is built.
 */
class PortalConfigProvider(val configuration: Configuration) : KitConfiguration
