/*
 * Serves an attachment from a complete local file when one exists and otherwise downloads it
 * through one inner AttachRequestCommand. That inner command receives the same AttachFileReceiver
 * that execute checks, so both paths read and write the same file state. Observer handling, params
 * and request params all pass straight through to the inner command. The started and finished
 * flags show whether the download path was entered and whether it returned.
 */
package ru.pelraro.cache.commands

import android.content.Context
import ru.pelraro.cache.commands.AttachCommandContract
import ru.pelraro.files.result.AttachFileResult
import ru.pelraro.cache.commands.AttachSizeProgress
import ru.pelraro.data.cmd.server.AttachRequestCommand
import ru.pelraro.logic.cmd.AttachFileReceiver
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.MailboxCommand
import ru.pelraro.mailbox.cmd.ProgressObservable
import ru.pelraro.mailbox.cmd.ProgressObserver
import ru.pelraro.network.CommandCallback
import ru.pelraro.serverapi.CommandStatusProvider

open class AttachRequestCompositeCommand(val context: Context,
                                         private val params: AttachRequestCommand.Params,
                                         callback: CommandCallback?,
                                         observer: ProgressObserver<AttachSizeProgress>?,
                                         attachTypeNotAllowed: Boolean) : MailboxCommand<CommandStatus<*>>(), ProgressObservable<AttachSizeProgress>, AttachCommandContract, CommandStatusProvider {

    /**
     * Built once per command from params.login and params and handed to the inner command below,
     * so the cache check in execute and the download both use this receiver.
     */
    private val fileReceiver = AttachFileReceiver(context, params.login, params)

    private val attachRequestCommand = AttachRequestCommand(context, params, callback, observer, attachTypeNotAllowed, fileReceiver)

    /**
     * True only after execute took the download branch; it stays false when the cached file is
     * returned.
     */
    val isStarted
        get() = attachStarted

    val isFinished
        get() = attachFinished

    /**
     * Same as the primary constructor with a null callback.
     */
    constructor(context: Context,
                params: AttachRequestCommand.Params,
                observer: ProgressObserver<AttachSizeProgress>?,
                attachTypeNotAllowed: Boolean
    ) : this(context, params, null, observer, attachTypeNotAllowed)

    override fun execute(): CommandStatus<*> =
            when {
                // The cached branch needs a file that is present and not marked incomplete; a
                // partly written file falls through to a new download.
                fileReceiver.hasFile() && !fileReceiver.isIncomplete() -> {
                    // Reports the attachment's full size at once, so observers see a finished
                    // transfer even though nothing was downloaded.
                    fileReceiver.notifyObservers(AttachSizeProgress(params.attach.fileSizeInBytes))
                    CommandStatus.OK(AttachFileResult(fileReceiver.getFile(), fileReceiver.getFileLength()))
                }
                else -> {
                    attachStarted = true
                    // attachFinished is set in also, after executeCommand returns; if the call
                    // throws, attachStarted is true while attachFinished stays false.
                    executeCommand(attachRequestCommand).also {
                        attachFinished = true
                    }
                }
            }

    private var attachStarted = false
    private var attachFinished = false

    /**
     * An unchecked cast of the base class's stored result; it throws if that result is not a
     * CommandStatus.
     */
    override fun getCommandStatus(): CommandStatus<*> = getResult() as CommandStatus<*>

    override fun addObserver(observer: ProgressObserver<AttachSizeProgress>?) = attachRequestCommand.addObserver(observer)

    override fun removeObserver(observer: ProgressObserver<AttachSizeProgress>?) = attachRequestCommand.removeObserver(observer)

    override fun getObservers() = attachRequestCommand.observers

    override fun notifyObservers(observedObject: AttachSizeProgress?) = attachRequestCommand.notifyObservers(observedObject)

    override fun getParams(): AttachRequestCommand.Params = attachRequestCommand.params

    override fun getRequestParams() = attachRequestCommand.requestParams

    override fun hashCode(): Int {
        val result = super.hashCode()
        // Combines the base hash with params, using the usual 31 multiplier.
        return 31 * result + params.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact class, so an instance of a subclass of this open class never equals
        // one of this class; equality then rests only on the request params.
        if (other?.javaClass != AttachRequestCompositeCommand::class.java) return false
        return requestParams == (other as AttachRequestCompositeCommand).requestParams
    }
}
