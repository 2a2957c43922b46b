package ru.pelraro.addressbook.backup

/**
 * Makes the backuper that schedules the system contacts backup work; the located instance builds
 * a new one on each call.
 */
interface ContactsBackupWorker {
    fun create(): ContactsBackuper
}
