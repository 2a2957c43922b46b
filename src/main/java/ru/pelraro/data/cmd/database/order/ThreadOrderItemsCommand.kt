/*
 * A single query selects the order items that match both the thread's generated id and the
 * account, sorted ascending by the _id column. The list, which may be empty, becomes the
 * response's items.
 */
package ru.pelraro.data.cmd.database.order

import android.content.Context
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.stmt.SelectArg
import ru.pelraro.data.cmd.database.CommandResult
import ru.pelraro.data.cmd.database.DatabaseCommand
import ru.pelraro.data.entities.OrderItemImpl

/**
 * The order items of one thread of the account (by the thread's generated id), in stored order.
 */
class ThreadOrderItemsCommand(context: Context, params: Params) :
    DatabaseCommand<ThreadOrderItemsCommand.Params, OrderItemImpl, Int>(context, OrderItemImpl::class.java, params) {

    override fun executeOn(dao: Dao<OrderItemImpl, Int>): CommandResult.CommonResponse<OrderItemImpl, Int> {
        // Both conditions must hold, because a thread id alone could match items stored under
        // another account.
        val items = dao.queryBuilder().orderBy("_id", true).where()
            .eq("mail_thread", SelectArg(params.threadGeneratedId))
            .and().eq("account", SelectArg(params.account))
            .query()
        return CommandResult.CommonResponse(items)
    }

    data class Params(val account: String, val threadGeneratedId: Int)
}
