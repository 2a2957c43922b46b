/*
 * Factory functions that build the insert and delete sync-reference commands. createInsertCommand
 * takes the entity class from params at runtime. Only that function is @JvmStatic, so Java callers
 * reach createDeleteCommand through Companion.
 */
package ru.pelraro.data.cmd.database.sync.base

import android.content.Context
import ru.pelraro.data.cache.Copyable
import ru.pelraro.data.cmd.database.DatabaseCommand
import ru.pelraro.data.entities.sync.PendingSyncAction

class SyncReferenceCommands {
    companion object {
        @JvmStatic
        fun <D : Copyable <D>> createInsertCommand(context: Context, params: D) : DatabaseCommand<D, D, Int> {
            return InsertSyncReferenceInfoCommand(context, params, params.javaClass)
        }
        fun <D : Any> createDeleteCommand(context: Context, pendingSyncActions: Set<PendingSyncAction>, clazz : Class<D>, columnId: String) : DatabaseCommand<Set<PendingSyncAction>, D, Int> {
            return DeleteSyncReferenceInfoCommand(context, pendingSyncActions, clazz, columnId)
        }
    }
}
