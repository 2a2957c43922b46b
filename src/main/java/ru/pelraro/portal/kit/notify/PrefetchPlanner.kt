package ru.pelraro.portal.kit.notify

import ru.pelraro.portal.app.adapter.o.AccountController
import ru.pelraro.portal.kit.config.AppConfig
import ru.pelraro.portal.kit.helpers.AppAvailabilityChecker

/**
 * Отправляет сообщения о предзагрузке приложений. Список имен предварительно фильтруется:
 * остаются только приложения, имеющиеся в конфигурации, кроме основного и текущего,
 * и доступные для активного аккаунта.
 * @param appPrefetchResolver интерфейс передачи сообщений
 * @param configuration информация о зависимых приложениях
 * @param authManager источник активного аккаунта
 */
internal class PrefetchPlanner(
    private val appPrefetchResolver: Notifier,
    private val configuration: AppConfig,
    private val authManager: AccountController,
   ) {

    /**
     * Keeps names that are neither the main app nor selfName, are listed among the configured
     * adapters, and are allowed for the active account. Input order and duplicates are kept.
     */
    private fun filterPrefetchable(list: List<String>, selfName: String?): List<String> {
        val appName = configuration.appName
        val adapterNames = configuration.adapters.map { it.getName() }
        return list.mapNotNull {
            if (it != appName && it != selfName && it in adapterNames
                && AppAvailabilityChecker.isAppAllowed(authManager.activeAccount, it))
                it
            else
                null
        }
    }

    private fun prefetch(dest: String) = appPrefetchResolver.onMessage(dest)

    /**
     * Candidates come from configuration.excluded. Each surviving name gets one onMessage call.
     */
    fun prefetchFor(selfName: String?) =
        filterPrefetchable(configuration.excluded, selfName).forEach(::prefetch)
}
