package ru.pelraro.data.cmd.database.folders

import android.content.Context
import ru.pelraro.data.cmd.database.CommandResult

/**
 * Collects what the thread moves of a folder move answered; the merged result is every item they
 * moved, in the order they answered.
 */
class FolderInfoStorage(context: Context) {

    private val items = mutableListOf<Any?>()

    fun addResult(response: CommandResult.CommonResponse<*, *>) {
        response.items?.let { items.addAll(it) }
    }

    fun getMergedResult(): List<Any?> = items.toList()
}
