package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import org.json.JSONArray
import org.json.JSONObject
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.MailPaymentsMetaUtils

/**
 * Rewrites the payments meta JSON of the rows a subclass finds: either the fields of one meta
 * (the index-th of its type) or the whole array.
 */
abstract class UpdatePaymentMetaBaseCmd<T>(context: Context, params: Params, entityClass: Class<T>) :
    DatabaseCommand<UpdatePaymentMetaBaseCmd.Params, T, String>(context, entityClass, params) {

    override fun executeOn(dao: Dao<T, String>): CommandResult.CommonResponse<T, String> = update(dao)

    protected abstract fun update(dao: Dao<T, String>): CommandResult.CommonResponse<T, String>

    protected fun updateMeta(meta: String?): String = params.updateMeta(meta)

    interface Params {
        /**
         * The meta JSON array to store in place of the given one.
         */
        fun updateMeta(meta: String?): String
    }

    /**
     * Puts the updated fields into the index-th meta of the type, unless its status forbids the
     * change (a paid meta stays paid). Without such a meta the array stays as it is.
     */
    open class MetaParams(private val metaType: MailPaymentsMeta.Type,
                          private val index: Int,
                          private val updatedFields: JSONObject) : Params {
        override fun updateMeta(meta: String?): String {
            val array = JSONArray(meta ?: "[]")
            val position = MailPaymentsMetaUtils.findIndexOfType(metaType, index, array)
            if (position != -1) {
                val target = array.getJSONObject(position)
                if (MailPaymentsMetaUtils.isUpdateAllowed(target, updatedFields)) {
                    updatedFields.keys().forEach { target.put(it, updatedFields.get(it)) }
                }
            }
            return array.toString()
        }
    }

    /**
     * Stores the given array in place of the old one.
     */
    open class JsonParams(private val metaJsonArray: String) : Params {
        override fun updateMeta(meta: String?): String = metaJsonArray
    }
}
