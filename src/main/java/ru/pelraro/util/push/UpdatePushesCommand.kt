/*
 * Builds a command group that turns deleted and stored new-mail pushes into notification data and
 * queues a folder sync for entries that have no folder. Each step is added from the completion
 * listener of the step before it. First the deleted pushes are resolved. Then the pushes for the
 * profile are queried from the database and resolved the same way. The last step keeps only
 * entries that have a folder and enqueues a network-constrained PushFolderSyncWorker for the rest
 * before reporting OK. deletedEntities and pushes are filled only by these listeners, so their
 * getters should be read after the group completes.
 */
package ru.pelraro.util.push

import android.content.Context
import android.os.Handler
import android.os.Looper
import ru.pelraro.config.PushConfigurationType as PushConfiguration
import ru.pelraro.data.cmd.database.CommandResult
import ru.pelraro.data.cmd.database.GetDataForPushesCommand
import ru.pelraro.data.cmd.database.GetPushDbCommandInProfile
import ru.pelraro.data.cmd.database.PushDbCommandBase
import ru.pelraro.logic.cmd.CommandGroup
import ru.pelraro.logic.cmd.PushDbQuery
import ru.pelraro.logic.sync.PushFolderSyncWorker
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.march.internal.work.WorkListener
import ru.pelraro.march.internal.work.WorkRequest
import ru.pelraro.utils.Locator

class UpdatePushesCommand(
        private val pushTypes : List<PushConfiguration>,
        private val context: Context,
        private val profile: String,
        deletedPushes: List<NewMailPush>)
    : CommandGroup()
{
    /**
     * This is set by the first listener and is lateinit, so calling getDeletedEntities before that
     * listener runs throws UninitializedPropertyAccessException.
     */
    private lateinit var deletedEntities: List<Entity.NotificationData>
    /**
     * This is assigned twice: first with every resolved push, then narrowed by
     * refreshPushInFolders to the entries whose folder is known.
     */
    private lateinit var pushes: List<Entity.NotificationData>

    private val mainThreadHandler = Handler(Looper.getMainLooper())

    // resolves the deleted pushes first, then reloads the actual ones from the db
    init {
        startGroupingPushesToRemove(deletedPushes)
    }

    fun getDeletedEntities(): List<Entity.NotificationData> {
        return deletedEntities
    }

    fun getPushes(): List<Entity.NotificationData> {
        return pushes
    }

    private fun loadActualPushesFromDb() {
        val params = PushDbCommandBase.Params(profile)
        addCommand(GetPushDbCommandInProfile(context, params, PushDbQuery()),
                object : CommandGroup.CommandCompleteListener<GetPushDbCommandInProfile, CommandResult?> {
                    override fun onCommandComplete(executionContext: CommandGroup.ExecutionContext,
                                                   command: GetPushDbCommandInProfile,
                                                   result: CommandResult?) {
                        // A null result or null list skips the second resolution step; pushes
                        // becomes empty and the group still finishes through refreshPushInFolders
                        // with OK.
                        val list = result?.list
                        if (list != null) {
                            startGroupingActualPushes(list as List<NewMailPush>)
                        } else {
                            pushes = emptyList()
                            refreshPushInFolders()
                        }
                    }
                })
    }

    private fun refreshPushInFolders() {
        val notificationNeverOpened = pushes.filter { it.folder != null }
        val pushesWithoutFolder = pushes.filter { it.folder == null }
        pushes = notificationNeverOpened

        // Entries without a folder are keyed by folder id and profile id and put into a HashSet,
        // so pushes that produce equal SyncEntry values are queued only once.
        val pushEntries = pushesWithoutFolder.map { PushFolderSyncWorker.SyncEntry(it.push.folderId, it.push.profileId) }.toHashSet()

        // No work is enqueued when every push already has a folder, but the group still reports OK
        // below.
        if(pushEntries.isNotEmpty()){
            val pushUpdateRequest= with(WorkRequest.Builder(PushFolderSyncWorker::class.java, "PushFolderSyncWorkerUniqueId")) {
                setInputData(PushFolderSyncWorker.Params().also { it.entries = pushEntries }.toData())
                setConstraints(WorkRequest.Constraints.NETWORK)
                build()
            }
            Locator.locate(context, WorkListener::class.java).enqueue(pushUpdateRequest)
        }
        // OK is reported right after enqueueing, so the group does not wait for the folder sync to
        // run.
        setResult(CommandStatus.OK<Any>())
    }

    private fun startGroupingActualPushes(dbPushes: List<NewMailPush>) {
        val params = GetDataForPushesCommand.PushesParams(dbPushes, profile)
        addCommand(GetDataForPushesCommand(pushTypes, context, params),
                object : CommandGroup.CommandCompleteListener<GetDataForPushesCommand, CommandResult?> {
                    override fun onCommandComplete(executionContext: CommandGroup.ExecutionContext,
                                                   command: GetDataForPushesCommand,
                                                   result: CommandResult?) {
                        // If the item is null or not a List, pushes falls back to empty; this cast
                        // does not check the element types.
                        pushes = result?.item as? List<Entity.NotificationData> ?: emptyList()
                        refreshPushInFolders()
                    }
                })
    }

    private fun startGroupingPushesToRemove(deletedPushes: List<NewMailPush>) {
        val params = GetDataForPushesCommand.PushesParams(deletedPushes, profile)
        addCommand(GetDataForPushesCommand(pushTypes, context, params),
                object : CommandGroup.CommandCompleteListener<GetDataForPushesCommand, CommandResult?> {
                    override fun onCommandComplete(executionContext: CommandGroup.ExecutionContext,
                                                   command: GetDataForPushesCommand,
                                                   result: CommandResult?) {
                        // This uses the same fallback as the actual pushes; the database query
                        // step is added only after this assignment, which keeps deleted entities
                        // resolved before the actual ones.
                        deletedEntities = result?.item as? List<Entity.NotificationData> ?: emptyList()
                        loadActualPushesFromDb()
                    }
                })
    }
}
