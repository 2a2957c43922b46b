package ru.pelraro.march.internal.work

/**
 * The work queue as the backup and sync workers name it: the same WorkListener that
 * WorkProviderSetup registers (AppDependencies' workManager is that type), which hands the
 * requests on to WorkManager.
 */
typealias WorkScheduler = WorkListener
