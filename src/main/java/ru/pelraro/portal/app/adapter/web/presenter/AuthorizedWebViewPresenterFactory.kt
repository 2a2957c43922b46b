package ru.pelraro.portal.app.adapter.web.presenter

import android.content.Context
import ru.pelraro.portal.app.adapter.p.AppServices
import ru.pelraro.portal.app.adapter.web.config.WebConfig
import ru.pelraro.webcomponent.chrometabs.CustomTabUrlOpener

/**
 * Factory to create presenters
 */
object AuthorizedWebViewPresenterFactory {

    /**
     * Create a presenter creator
     *
     * @param appUniqueId App unique id
     * @param context Some context
     * @return Presenter creator
     */
    fun create(appUniqueId: String, context: Context): PresenterCreator {
        // The account controller and app config are global, while the config, logger and analytics
        // are per app id.
        val authManager = AppServices.getAccountController()
        val webConfig = AppServices.getLocator(appUniqueId).getService(WebConfig::class.java)
        val logger = AppServices.getLogger(appUniqueId)
        val analytics = AppServices.getAnalytics(appUniqueId)
        val paramsProvider = AppServices.getAppConfig()
        // The custom tab opener is bound to the passed context.
        val customTabDelegate = CustomTabUrlOpener(context)
        return PresenterFactory(authManager, customTabDelegate, webConfig, logger, analytics, paramsProvider)
    }
}
