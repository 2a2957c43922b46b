package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.logic.pushfilters.PushFilter
import ru.pelraro.logic.pushfilters.PushFilterEntity

internal class GetFilterByTypeCommand(context: Context, type: PushFilter.Type) : DatabaseCommand<PushFilter.Type, PushFilterEntity, Long>(context, PushFilterEntity::class.java, type) {

    override fun executeOn(dao: Dao<PushFilterEntity, Long>): CommandResult.CommonResponse<PushFilterEntity, Long> {
        // This returns every filter row whose item_type equals the given type, or an empty list
        // when none match.
        val result = dao.queryBuilder().where().eq("item_type", params).query()
        return CommandResult.CommonResponse(result)
    }

}
