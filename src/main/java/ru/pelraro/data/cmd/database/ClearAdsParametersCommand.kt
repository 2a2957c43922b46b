/*
 * Wipes every AdvertisingParameters row through TableUtils.clearTable on the DAO's connection
 * source. It takes no params and returns the clearTable result in the response.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.CommandResult.CommonResponse
import com.j256.ormlite.table.TableUtils
import java.sql.SQLException
import ru.pelraro.data.entities.AdvertisingParameters

class ClearAdsParametersCommand(context: Context) : DatabaseCommand<Void, AdvertisingParameters, Int>(context, AdvertisingParameters::class.java, null) {
    @Throws(SQLException::class)
    override fun executeOn(dao: Dao<AdvertisingParameters, Int>): CommonResponse<AdvertisingParameters, Int> {
        // clearTable removes the rows but keeps the table. A SQLException propagates to the
        // caller, since it is not caught here.
        return CommonResponse<AdvertisingParameters, Int>(TableUtils.clearTable(dao.connectionSource, AdvertisingParameters::class.java))
    }
}
