package ru.pelraro.data.cmd.database.taxi

import android.content.Context
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.stmt.SelectArg
import ru.pelraro.data.cmd.database.CommandResult
import ru.pelraro.data.cmd.database.DatabaseCommand

/**
 * Reads the address saved for a letter of an account (where a taxi plate takes one to); the
 * response's item is it, or none when the letter has no saved address.
 */
class GetAddressCommand(context: Context, params: Params) :
    DatabaseCommand<GetAddressCommand.Params, SavedAddress, Int>(context, SavedAddress::class.java, params) {

    override fun executeOn(dao: Dao<SavedAddress, Int>): CommandResult.CommonResponse<SavedAddress, Int> {
        val address = dao.queryBuilder().where().eq(SavedAddress.COL_NAME_ACCOUNT, SelectArg(params.account))
            .and().eq(SavedAddress.COL_NAME_MSG_ID, SelectArg(params.msgId))
            .queryForFirst()
        return CommandResult.CommonResponse(address, if (address == null) 0 else 1)
    }

    data class Params(val account: String, val msgId: String)
}
