/*
 * Registers contact-backup services in the app Locator and, once configuration has loaded, matches
 * the backup schedule to the configuration's contacts export settings. apply2 registers
 * ContactExportPrefs under BackupOptions and a backuper factory under ContactsBackupWorker, then
 * adds a config-load listener that holds the same factory. When the config loads, that listener
 * creates a backuper, wraps it in a BackupScheduler with app analytics, and passes it the current
 * contactsExportConfig.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.addressbook.backup.BackupOptions
import ru.pelraro.addressbook.backup.ContactExportPrefs
import ru.pelraro.addressbook.backup.ContactsBackupWorker
import ru.pelraro.addressbook.backup.ContactsBackuper
import ru.pelraro.addressbook.backup.ContactsBackuperFactoryImpl
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.InitConfigurationRepoManager
import ru.pelraro.utils.Locator

class AddressBookBackupSetup : SetupStep {

    private class ConfigBackupCallback internal constructor(private val backuperFactory: ContactsBackuperFactoryImpl, private val app: MailApplication) : InitConfigurationRepoManager.ConfigLoadListener {

        override fun onLoaded() {
            // Builds a new scheduler on each load callback, with a backuper created from the
            // factory already registered under ContactsBackupWorker.
            val scheduler = BackupScheduler(backuperFactory.create(), MailAppDependencies.analytics(app))
            val configurationRepository = ConfigurationRepository.from(app)
            val configuration = configurationRepository.configuration
            val exportConfig = configuration.contactsExportConfig
            scheduler.applyConfig(exportConfig)
        }
    }

    override fun apply2(app: MailApplication) {
        val locator = Locator.from(app)
        locator.register(BackupOptions::class.java, ContactExportPrefs(app))

        val factory: ContactsBackuperFactoryImpl = ContactsBackuperFactoryImpl(app)
        locator.register(ContactsBackupWorker::class.java, factory)
        // The listener is added after both Locator registrations, so the factory it uses is the
        // same instance other code locates.
        InitConfigurationRepoManager.getInstance(app).addListener(ConfigBackupCallback(factory, app))
    }

    class BackupScheduler(
        private val backuper: ContactsBackuper,
        private val analytics: MailAppAnalytics
    ) {

        /**
         * Checks run in order: a disabled config always disables, even when forced. An enabled
         * backuper reschedules only if lastBackupPeriod differs from interval, e.g. 24 vs 12
         * reschedules and 24 vs 24 does nothing. A backuper that is not enabled is turned on only
         * when the config is forced, and only that case is reported to analytics. An enabled,
         * unforced config with a backuper that is not enabled changes nothing.
         */
        fun applyConfig(config: Configuration.ContactsExportConfig) {
            if (!config.isEnabled()) {
                backuper.disable()
            } else if (backuper.isEnabled()) {
                if (backuper.lastBackupPeriod != config.interval) backuper.reschedule()
            } else if (config.isForced) {
                backuper.enable()
                analytics.onContactExportForced()
            }
        }
    }
}
