package ru.pelraro.data.cmd.database.taxi

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.CommandResult
import ru.pelraro.data.cmd.database.DatabaseCommand

/**
 * Saves the address a letter's place was geocoded to, so it is not asked again. The count is the
 * number of rows written.
 */
class SaveAddressCommand(context: Context, address: SavedAddress) :
    DatabaseCommand<SavedAddress, SavedAddress, Int>(context, SavedAddress::class.java, address) {

    override fun executeOn(dao: Dao<SavedAddress, Int>): CommandResult.CommonResponse<SavedAddress, Int> {
        return CommandResult.CommonResponse(dao.create(params))
    }
}
