package ru.pelraro.portal.app.adapter.web.configurator

import android.content.Context
import android.preference.PreferenceManager
import ru.pelraro.portal.app.adapter.p.AppServices
import ru.pelraro.portal.app.adapter.web.config.WebConfig

/**
 * Factory to crate user agent configurator
 *
 * @see UserAgentConfiguratorCreator
 */
object UserAgentConfiguratorFactory {

    /**
     * Create a user agent configurator
     *
     * @param context Some context
     * @param appUniqueId App unique id
     * @return User agent configurator
     */
    fun create(context: Context, appUniqueId: String): UserAgentConfiguratorCreator {
        // The default preferences file is shared by every app id, so the reload flag is shared
        // too.
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        // The config and logger are looked up per app id.
        val config = AppServices.getLocator(appUniqueId).getService(WebConfig::class.java)
        val logger = AppServices.getLogger(appUniqueId)
        return UserAgentConfiguratorProvider(sharedPreferences, config, logger)
    }
}
