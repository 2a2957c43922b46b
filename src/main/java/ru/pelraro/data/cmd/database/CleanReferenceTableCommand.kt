/*
 * Empties the MailEntityReference table with a delete builder that has no where clause and returns
 * the number of removed rows. The entity class itself serves as the params.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.CommandResult.CommonResponse
import ru.pelraro.logic.content.MailEntityReference

class CleanReferenceTableCommand(context: Context) : DatabaseCommand<Class<MailEntityReference>, MailEntityReference, Int>(context, MailEntityReference::class.java, MailEntityReference::class.java) {

    override fun executeOn(dao: Dao<MailEntityReference, Int>): CommonResponse<MailEntityReference, Int> {
        return CommonResponse(dao.deleteBuilder().delete())
    }
}
