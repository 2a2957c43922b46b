/*
 * Checks how ContactsExportPermissionHandler answers the contacts permission result. A fake backup
 * worker records each call in one shared list. A proxy Configuration supplies only the export
 * settings, with the export flag as a parameter. Three handlers are driven in turn, and the
 * recorded call order is compared at the end.
 */
package ru.pelraro.logic.addressbook.contactsexport

import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import ru.pelraro.addressbook.backup.ContactsBackupWorker
import ru.pelraro.addressbook.backup.ContactsBackuper
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository

class ContactsExportPermissionHandlerTest {

    /**
     * Shared by every handler in the test, so it records the calls of all three handlers in the
     * order they happen.
     */
    private val calls = mutableListOf<String>()

    /**
     * Each create() returns a new backuper, but every one appends to the same list, and it always
     * reports itself as disabled.
     */
    private val worker = object : ContactsBackupWorker {
        override fun create() = object : ContactsBackuper {
            override val lastBackupPeriod = 24
            override fun enable() { calls += "enable" }
            override fun isEnabled() = false
            override fun disable() { calls += "disable" }
            override fun reschedule() { calls += "reschedule" }
        }
    }

    private fun handler(exportEnabled: Boolean): ContactsExportPermissionHandler {
        // A dynamic proxy for Configuration. Only getContactsExportConfig gives a value, built
        // from exportEnabled; every other method returns null.
        val configuration = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Configuration::class.java)) { _, method, _ ->
            if (method.name == "getContactsExportConfig") Configuration.ContactsExportConfig(exportEnabled, 24, false, true) else null
        } as Configuration
        return ContactsExportPermissionHandler(object : ConfigurationRepository() {
            override fun getConfiguration() = configuration
        }, worker)
    }

    @Test
    fun aGrantedPermissionSchedulesTheBackupOnlyWhenExportIsEnabled() {
        handler(true).onPermissionGranted()
        handler(false).onPermissionGranted()
        handler(true).onPermissionDenied()

        // A granted permission with export on gives "enable", and with export off gives "disable".
        // A denied permission gives "disable" even though export is on.
        assertEquals(listOf("enable", "disable", "disable"), calls)
    }
}
