package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.util.push.NewMailPush

/**
 * A command on one profile's stored pushes (the notification table).
 */
abstract class PushDbCommandBase(context: Context, params: Params) :
    DatabaseCommand<PushDbCommandBase.Params, NewMailPush, Int>(context, NewMailPush::class.java, params) {

    class Params(val profile: String)

    /**
     * Which of a profile's stored pushes a command reads.
     */
    interface Query {
        fun select(dao: Dao<NewMailPush, Int>, profile: String): List<NewMailPush>
    }
}
