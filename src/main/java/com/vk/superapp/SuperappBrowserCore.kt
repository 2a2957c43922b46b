/*
 * Holds the browser core's process-wide state. init stores a SuperappConfig that the internal
 * getters read from, starts the foreground detector and the preference stores, and applies the
 * debug logging settings. A single-thread executor is passed to the encrypted preference setup,
 * and the apps cache is created lazily on first use. Any getter backed by settings throws if it is
 * read before init, while clearCache checks for that case.
 */
package com.vk.superapp

import android.app.Application
import android.content.Context
import com.vk.core.preference.Preference
import com.vk.core.preference.crypto.EncryptedPreference
import com.vk.core.preference.crypto.EncryptedPreferenceMigration
import com.vk.core.preference.crypto.EncryptedPreferencesHelper
import com.vk.superapp.browser.internal.cache.AppsCacheManager
import com.vk.superapp.browser.internal.cache.AppsCacheManagerImpl
import com.vk.superapp.browser.internal.utils.WebClients
import com.vk.superapp.browser.internal.utils.foreground.AppForegroundDetector
import com.vk.superapp.core.SuperappConfig
import com.vk.superapp.core.utils.WebLogger
import java.io.File
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object SuperappBrowserCore {
    const val COMMON_PREFS_NAME = "__VK_SUPERAPP_KIT__"

    private val foregroundDetector = AppForegroundDetector()

    private lateinit var settings: SuperappConfig

    /**
     * Built on the first access of cache, so calling clearCache before init never creates it.
     */
    private val cacheLazy =
        lazy { AppsCacheManagerImpl(COMMON_PREFS_NAME) }

    private val cache: AppsCacheManagerImpl
        get() = cacheLazy.value

    /**
     * There is one worker thread, so tasks submitted here run one at a time in the order they were
     * submitted.
     */
    internal val computationExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    val appInfo: SuperappConfig.AppInfo
        get() = settings.appInfo

    internal val applicationContext: Application
        get() = settings.appContext

    internal val debugConfig: SuperappConfig.DebugConfig
        get() = settings.debugConfig

    internal lateinit var encryptedPrefsMigrator: EncryptedPreferenceMigration

    internal val externalDirectory: File
        get() = settings.externalDir

    internal val isApplicationBackground: Boolean
        get() = foregroundDetector.isInBackground

    /**
     * Clear web cache
     */
    @JvmStatic
    @Throws(InterruptedException::class, ExecutionException::class)
    fun clearCache() {
        // Without init, the cache step is skipped; the encrypted preferences are cleared in either
        // case.
        if (this::settings.isInitialized) {
            cache.evictAll()
            cache.clearAllConfirmations()
        }
        EncryptedPreference.clear()
    }

    @JvmStatic
    fun init(context: Context, settings: SuperappConfig) {
        // Stored before the other steps; from this point on, the settings-backed getters stop
        // throwing.
        this.settings = settings
        foregroundDetector.init(settings.appContext)
        Preference.init(settings.appContext)
        EncryptedPreferencesHelper.initOldEncryptedPreference(context, computationExecutor)
        EncryptedPreference.init(context, computationExecutor, false)
        val debugConfig = settings.debugConfig
        // Logger output follows debugConfig.enableLogging, and an external logger is registered
        // only when one is configured.
        WebClients.Logger.enable = debugConfig.enableLogging
        debugConfig.externalLogger?.let(WebLogger::addExternalLogger)

        this.encryptedPrefsMigrator = EncryptedPreferenceMigration(context)
    }

    internal fun cache(): AppsCacheManager = cache
}
