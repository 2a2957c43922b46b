/*
 * Startup step that waits for a configuration load and then, on the main thread, applies the
 * loaded configuration, runs FastReplyAnalytics if an OAuth URL is set, and refreshes content
 * sync. apply2 stores the application context and registers the listener, and the listener reads
 * that stored context, so apply2 has to run before any load notification.
 */
package ru.pelraro.setup

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import ru.pelraro.MailApplication
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.config.Configuration
import ru.pelraro.config.InitConfigurationRepoManager
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cmd.imap.FastReplyAnalytics
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.cmd.ApplyConfigurationCommand
import ru.pelraro.logic.content.ContentSyncManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.utils.Locator

class SetUpPostAllSetUpersActions : SetupStep {
    /**
     * Null until apply2 runs; the posted runnable uses it for every lookup.
     */
    private var applicationContext: Context? = null

    private val configListener: InitConfigurationRepoManager.ConfigLoadListener =
        object : InitConfigurationRepoManager.ConfigLoadListener {
            override fun onLoaded() {
                // The follow-up work is posted to the main looper, so it runs on the main thread
                // after onLoaded has returned.
                val handler = Handler(Looper.getMainLooper())
                handler.post(Runnable {
                    val context: Context? =
                        applicationContext
                    val configurationRepository: ConfigurationRepository =
                        ConfigurationRepository.from(context)
                    val configuration: Configuration = configurationRepository.getConfiguration()
                    val dataManager: CommonDataManager =
                        CommonDataManager.from(context)
                    val arbiter: RequestArbiter? =
                        Locator.locate(context, RequestArbiter::class.java)
                    ApplyConfigurationCommand(context, configuration).execute(arbiter)
                    // TextUtils.isEmpty treats a null or empty OAuth URL alike, and either one
                    // skips the analytics command.
                    if (!TextUtils.isEmpty(configuration.getOAuthUrl())) {
                        val profiles: List<MailboxProfile> = dataManager.getProfiles()
                        FastReplyAnalytics(context, profiles).execute(
                            arbiter
                        )
                    }
                    // Content sync is refreshed last, after both commands have been handed to the
                    // arbiter, whatever the OAuth URL.
                    Locator.from(context).locate(ContentSyncManager::class.java)
                        .refresh()
                })
            }
        }

    override fun apply2(app: MailApplication) {
        // The context is stored before the listener is registered, so it is already set when a
        // notification comes.
        applicationContext = app.getApplicationContext()
        Locator.from(applicationContext)
            .locate(InitConfigurationRepoManager::class.java)
            .addListener(configListener)
    }
}
