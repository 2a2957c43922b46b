/*
 * Turns a database command response into its list of items, or into an empty mutable list when
 * statusOK rejects the response.
 */
package ru.pelraro.logic.content.impl

import ru.pelraro.data.cmd.database.CommandResult
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.mailbox.cmd.ObservableFuture

class DatabaseResultMapper<R, ID> : ObservableFuture.ResultMapper<CommandResult.CommonResponse<R, ID>, MutableList<R>> {

    override fun convert(result: CommandResult.CommonResponse<R, ID>): MutableList<R> {
        // Callers cannot tell a failed query from one that found no rows, because both give an
        // empty list.
        return if (DatabaseCommandBase.statusOK(result)) result.items else mutableListOf()
    }
}
