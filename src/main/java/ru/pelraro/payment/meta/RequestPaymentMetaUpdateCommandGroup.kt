package ru.pelraro.payment.meta

import android.content.Context
import org.json.JSONArray
import ru.pelraro.data.cmd.server.RequestMessageMetaCommand
import ru.pelraro.logic.content.MailPaymentsMetaUtils
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.Either
import ru.pelraro.mailbox.cmd.ExecutorProvider
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Группа команд для обновления мета-данных платежа.
 * Запрашивает метаданные с backend'а, парсит их и кладёт в БД.
 *
 * @param[params] параметры для сохранения и обработки меты
 */
@LogConfig(logLevel = Level.D, logTag = "RequestPaymentMetaUpdateCommandGroup")
class RequestPaymentMetaUpdateCommandGroup(private val params: RequestMetaParams) : CommandGroup<Either<Unit, Unit>>() {

    companion object {
        private val log = Log.getLog(RequestPaymentMetaUpdateCommandGroup::class.java)
    }

    /**
     * Параметры запроса меты и сохранения в БД.
     *
     * @param[context] контекст для сохранения в БД и запроса меты
     * @param[mailboxContext] контекст со всеми доступными данными
     * @param[messageId] ИД сообщения, к которому нужно запросить мету
     * @param[folderId] ИД папки, в которой находится обрабатываемое сообщение
     * @param[threadId] ИД треда, которое нужно обработать, или null, если обрабатывается сообщение
     */
    data class RequestMetaParams(
        val context: Context,
        val mailboxContext: MailboxContext,
        val messageId: String,
        val folderId: Long,
        val threadId: String?
    )

    /**
     * Only the request is queued at the start. The save group is added in onExecuteCommand once
     * the request returns OK, so nothing is saved without freshly received meta.
     */
    init {
        addCommand(
            // Запрашиваем мету для данного сообщения с введёнными параметрами
            RequestMessageMetaCommand(params.context, RequestMessageMetaCommand.Params(params.mailboxContext, params.messageId))
        )
    }

    override fun <R : Any?> onExecuteCommand(command: Command<*, R>, selector: ExecutorProvider): R {
        val result = super.onExecuteCommand(command, selector)
        try {
            if (command is RequestMessageMetaCommand) {
                // Any status other than OK marks the group as failed, and no save command is
                // queued.
                if (result is CommandStatus.OK<*>) {
                    // Парсим полученную от backend'а мету.
                    val metaArray = result.getData() as String
                    // Only known meta types are kept before saving. Non-String data or malformed
                    // JSON throws here and is caught below as a failure.
                    val parsedMeta = MailPaymentsMetaUtils.filterKnownTypes(JSONArray(metaArray))
                    // И добавляем команду на её сохранение.
                    addCommand(
                        SavePaymentMetaInDatabaseCommandGroup(
                            params.context,
                            SavePaymentMetaInDatabaseCommandGroup.FullMetaArrayUpdateParams(
                                params.mailboxContext.profile.login,
                                params.messageId,
                                params.threadId,
                                params.folderId,
                                parsedMeta.toString()
                            )
                        )
                    )
                } else {
                    log.d("Result is not successful!")
                    setResult(Either.factory.unitFailure())
                }
            } else if (command is SavePaymentMetaInDatabaseCommandGroup) {
                if (result is Either.OutcomeSuccess<*, *>) {
                    log.d("Result of SavePaymentMetaInDatabaseCommandGroup is successful!")
                    // Success is reported only after the save group itself succeeds, not when the
                    // request succeeds.
                    setResult(Either.factory.unitSuccess())
                } else {
                    log.d("Result is not successful!")
                    setResult(Either.factory.unitFailure())
                }
            }
        } catch (exception: Exception) {
            // Errors are logged and mapped to failure rather than rethrown. The child's result is
            // still returned.
            log.e("Updating meta failed!", exception)
            setResult(Either.factory.unitFailure())
        }
        return result
    }
}
