package ru.pelraro.addressbook.backup

/**
 * Turns the periodic upload of the system contacts on and off.
 */
interface ContactsBackuper {
    /**
     * The interval, in hours, of the last scheduled backup.
     */
    val lastBackupPeriod: Int

    fun enable()

    /**
     * Starts the upload of the system contacts: the backup is turned on, so the first upload runs
     * shortly and the next ones at the configured interval.
     */
    fun upload() = enable()

    fun isEnabled(): Boolean

    fun disable()

    /**
     * Schedules the backup again with the configured interval, only while it is enabled.
     */
    fun reschedule()
}
