package ru.pelraro.payment.meta

import android.content.Context
import org.json.JSONObject
import ru.pelraro.data.cmd.database.CommandResult
import ru.pelraro.data.cmd.database.UpdatePaymentMetaInMessageCmd
import ru.pelraro.data.cmd.database.UpdatePaymentMetaInThreadRepresentationCmd
import ru.pelraro.data.cmd.database.UpdatePaymentStatusCommand
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.Either
import ru.pelraro.mailbox.cmd.ExecutorProvider
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Группа команд, отвечающих за обновление данных о платежах в сообщениях.
 *
 *
 * Возможные варианты обновления:
 * @see[PaymentStatusUpdateParams]
 * @see[MetaUpdateFromPushParams]
 * @see[FullMetaArrayUpdateParams]
 *
 * @param[context] контекст для обновления БД
 * @param[params] вид обновления + набор данных
 */
@LogConfig(logLevel = Level.D, logTag = "SavePaymentMetaInDatabaseCommandGroup")
class SavePaymentMetaInDatabaseCommandGroup(context: Context, params: PaymentUpdateParams) : CommandGroup<Either<Unit, Unit>>() {

    companion object {
        private val log = Log.getLog(SavePaymentMetaInDatabaseCommandGroup::class.java)
    }

    /**
     * Общий интерфейс параметров обновления мета-данных о платежах.
     */
    interface PaymentUpdateParams {
        val account: String
        /**
         * Every variant carries account and messageId, and each message-level command receives
         * them.
         */
        val messageId: String
    }

    /**
     * Параметры обновления статуса платежа.
     *
     * @param[account] аккаунт, к которому принадлежит обрабатываемый тред
     * @param[messageId] ID сообщения, к которому нужно обновить мету
     * @param[threadId] ID треда, к которому нужно обновить мету, или null
     * @param[folderId] ID папки, в которой находится обрабатываемое сообщение, или null
     * @param[newStatus] новый статус обработанного платежа
     * @param[metaType] тип меты
     * @param[index] index изменяемого поля
     */
    data class PaymentStatusUpdateParams(
        override val account: String,
        override val messageId: String,
        val threadId: String?,
        val folderId: Long?,
        val newStatus: MailPaymentsMeta.Status,
        val metaType: MailPaymentsMeta.Type,
        val index: Int
    ) : PaymentUpdateParams

    /**
     * Параметры обновления мета-данных о платеже из пуша.
     *
     * @param[account] аккаунт, к которому принадлежит обрабатываемый тред
     * @param[messageId] ID сообщения, к которому нужно обновить мету
     * @param[threadId] ID треда, к которому нужно обновить мету. Если null, то обновляется БД только для
     *                         конкретного сообщения
     * @param[folderId] ID папки, в которой находится обрабатываемое сообщение
     * @param[index] индекс редактируемой коллекции
     * @param[metaType] тип поля меты
     * @param[updatedFields] изменяемые поля
     */
    data class MetaUpdateFromPushParams(
        override val account: String,
        override val messageId: String,
        val threadId: String?,
        val folderId: Long,
        val index: Int,
        val metaType: MailPaymentsMeta.Type,
        val updatedFields: JSONObject
    ) : PaymentUpdateParams

    /**
     * Параметры полного обновления мета-данных.
     *
     * @param[account] аккаунт, к которому принадлежит обрабатываемый тред
     * @param[messageId] ID сообщения, к которому нужно обновить мету
     * @param[threadId] ID треда, к которому нужно обновить мету. Если null, то обновляется БД только для
     *                         конкретного сообщения
     * @param[folderId] ID папки, в которой находится обрабатываемое сообщение
     * @param[metaJsonArray] JSON-массив с метаданными
     */
    data class FullMetaArrayUpdateParams(
        override val account: String,
        override val messageId: String,
        val threadId: String?,
        val folderId: Long,
        val metaJsonArray: String
    ) : PaymentUpdateParams

    /**
     * The commands are picked by the concrete params type. The when has no else branch, so any
     * other PaymentUpdateParams implementation queues nothing and never sets a result.
     */
    init {
        when (params) {
            is PaymentStatusUpdateParams -> {
                // Добавляем команду на обновление статуса платежа
                addCommand(
                    UpdatePaymentStatusCommand(
                        context,
                        UpdatePaymentStatusCommand.Params(
                            params.account,
                            params.messageId,
                            params.threadId,
                            params.folderId,
                            params.newStatus,
                            params.metaType,
                            params.index
                        )
                    )
                )
            }
            is MetaUpdateFromPushParams -> {
                // Добавляем команду для обновления полей меты в сообщении.
                addCommand(
                    UpdatePaymentMetaInMessageCmd(
                        context,
                        UpdatePaymentMetaInMessageCmd.MetaMessageParams(
                            params.account,
                            params.messageId,
                            params.metaType,
                            params.index,
                            params.updatedFields
                        )
                    )
                )
                // Without a threadId, only the message is updated. With one, the thread
                // representation is updated as well, queued after the message command with the
                // same index, type and fields.
                if (params.threadId != null) {
                    // Добавляем команду для обновления полей меты в представлении треда.
                    addCommand(
                        UpdatePaymentMetaInThreadRepresentationCmd(
                            context,
                            UpdatePaymentMetaInThreadRepresentationCmd.MetaThreadParams(
                                params.account,
                                params.threadId,
                                params.folderId,
                                params.metaType,
                                params.index,
                                params.updatedFields
                            )
                        )
                    )
                }
            }
            is FullMetaArrayUpdateParams -> {
                // Добавляем команду для обновления мета-информации в сообщении.
                addCommand(
                    UpdatePaymentMetaInMessageCmd(
                        context,
                        UpdatePaymentMetaInMessageCmd.JsonMessageParams(
                            params.account,
                            params.messageId,
                            params.metaJsonArray
                        )
                    )
                )
                // Same rule for a full replacement: the thread representation gets the same JSON
                // array only when a threadId is present, and it runs after the message update.
                if (params.threadId != null) {
                    // Добавляем команду для обновления мета-информации в представлении треда.
                    addCommand(
                        UpdatePaymentMetaInThreadRepresentationCmd(
                            context,
                            UpdatePaymentMetaInThreadRepresentationCmd.JsonThreadParams(
                                params.account,
                                params.threadId,
                                params.folderId,
                                params.metaJsonArray
                            )
                        )
                    )
                }
            }
        }
    }

    override fun <R : Any?> onExecuteCommand(command: Command<*, R>, selector: ExecutorProvider): R {
        val result = super.onExecuteCommand(command, selector)
        // Each finished command sets the group result again. With both a message and a thread
        // command queued, setResult is called twice, once for each.
        when (command) {
            is UpdatePaymentStatusCommand -> {
                // These casts assume every database command returns a
                // CommandResult.CommonResponse. Any other type throws here, and unlike the
                // request group, no catch surrounds it.
                result as CommandResult.CommonResponse<*, *>
                // A status update counts as success on isSuccessful alone, whatever number of rows it
                // changed.
                if (result.isSuccessful) {
                    setResult(Either.factory.unitSuccess())
                } else {
                    setResult(Either.factory.unitFailure())
                }
            }
            is UpdatePaymentMetaInMessageCmd -> {
                log.d("Got result from UpdatePaymentMetaInMessageCmd...")
                result as CommandResult.CommonResponse<*, *>
                val updated = result.count
                // Success needs at least one changed row. A null count is treated as 0, so an OK
                // response that touched no rows is reported as failure.
                if (result.isSuccessful && (updated ?: 0) > 0) {
                    log.d("Result is OK! Updated rows: $updated")
                    setResult(Either.factory.unitSuccess())
                } else {
                    log.d("Result is not successful! Updated rows: $updated")
                    setResult(Either.factory.unitFailure())
                }
            }
            is UpdatePaymentMetaInThreadRepresentationCmd -> {
                log.d("Got result from UpdatePaymentMetaInThreadRepresentationCmd...")
                result as CommandResult.CommonResponse<*, *>
                val updated = result.count
                // Same rule as the message update: isSuccessful and a count above 0, with null read as 0.
                if (result.isSuccessful && (updated ?: 0) > 0) {
                    log.d("Result is OK! Updated rows: $updated")
                    setResult(Either.factory.unitSuccess())
                } else {
                    log.d("Result is not successful! Updated rows: $updated")
                    setResult(Either.factory.unitFailure())
                }
            }
        }
        // The child's raw result goes back unchanged. The group's own outcome is exposed only
        // through setResult.
        return result
    }
}
