/*
 * Picks the sender address for a fast reply and hands it to actionWithSender.
 * loadMessageAndResolve first fills the recipients by loading the message body when the container
 * has no "to" value, then calls resolveSender. resolveSender either asks the manager for aliases,
 * with this object as the handler, or falls back to the active login. The container is shared
 * state: handle reads its to and cc, so they must be filled before the alias list arrives.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply

import ru.pelraro.data.cmd.database.SelectMailContent
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.entities.Alias
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.ConditionChecker
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.logic.content.MailContentManager.AliasesListener
import ru.pelraro.logic.content.MailContentManager.Callback
import ru.pelraro.logic.content.MailContentManager.Handler2
import ru.pelraro.logic.content.MailContentManager.MessageContentListener
import ru.pelraro.util.log.Log
import android.text.util.Rfc822Tokenizer

internal class FastReplyAliasResolver(
    val dataManager: MailContentManager,
    var container: ReplyContainer,
    private val actionWithSender: (String) -> Unit
) : Handler2<AliasesListener> {

    internal companion object {
        private val log = Log.getLog(FastReplyAliasResolver::class.java)
    }

    fun loadMessageAndResolve(callbackHolder: AccessCallBackHolder) {
        when {
            // recipients are unknown yet, load them from the message first
            container.to.isEmpty() ->
                dataManager.loadMessageBody(callbackHolder,
                    container.msgId,
                    object : Handler2<MessageContentListener> {
                        override fun handle(call: Callback<MessageContentListener>?) {
                            call?.call(object : MessageContentListener {
                                override fun onContent(mailMessageContent: MailMessageContent) {
                                    with(mailMessageContent) {
                                        // Builds a new container that keeps the message id but
                                        // takes to and cc from the loaded content, so handle later
                                        // matches against real recipients.
                                        container = ReplyContainer(container.msgId, to, cc)
                                    }
                                    resolveSender()
                                }

                                // On error only a log line is written; actionWithSender is not
                                // called, so no sender is chosen for this reply.
                                override fun onError() {
                                    log.d("error occurred while getting mail message")
                                }
                            })
                        }
                    },
                    RequestInitiator.STANDARD,
                    SelectMailContent.ContentType.EMPTY)

            else -> resolveSender()
        }
    }

    override fun handle(call: Callback<AliasesListener>) {
        call.call(object : AliasesListener {
            override fun onCompleted(aliases: List<Alias>) {
                val senderEmails = with(container) {
                    // Both fields are parsed as RFC 822 address lists and joined, e.g. to "Ann
                    // <a@x>, b@y" and empty cc give a@x and b@y.
                    Rfc822Tokenizer.tokenize(to) + Rfc822Tokenizer.tokenize(cc)
                }.map { it.address }

                // the active login wins, then the first alias among the recipients
                val sender = when {
                    // Example: login a@x and recipients b@y, c@z with aliases c@z and d@w gives
                    // c@z; with no matching alias it falls back to a@x. The !! throws if there is
                    // no active login.
                    dataManager.activeLogin!! in senderEmails -> dataManager.activeLogin!!
                    else -> aliases.firstOrNull { it.alias in senderEmails }?.alias
                        ?: dataManager.activeLogin!!
                }

                actionWithSender(sender)
            }
        })
    }

    private fun resolveSender() {
        // Aliases are looked up only when the device capability check passes; otherwise the active
        // login is used right away.
        if (dataManager.runWithParams(ConditionChecker.DeviceCapabilityChecker, dataManager.application)) {
            dataManager.loadAliases(this)
        } else {
            actionWithSender(dataManager.activeLogin!!)
        }
    }
}
