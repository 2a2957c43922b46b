package ru.pelraro.addressbook.backup

import android.content.Context
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.march.internal.work.WorkScheduler
import ru.pelraro.utils.Locator

internal class ContactsBackuperFactoryImpl(private val context: Context) : ContactsBackupWorker {

    /**
     * Builds a new SystemContactsBackuper on each call from the located dependencies.
     */
    override fun create(): ContactsBackuper {
        val prefs = Locator.locate(context, BackupOptions::class.java)
        val workScheduler = Locator.locate(context, WorkScheduler::class.java)
        val configRepo = ConfigurationRepository.from(context)

        return SystemContactsBackuper(prefs, workScheduler, configRepo)
    }
}
