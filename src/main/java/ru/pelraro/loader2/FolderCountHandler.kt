/*
 * Builds the command that loads entity counts for a folder, identified by the Long container id of
 * the load parameters. The attachment previews setting is read once, when the handler is
 * constructed, and is then checked for the given folder on each createCommand call. contentTypes
 * lists the folder type and the message, thread representation, meta thread and message content
 * types, each in dir and item form.
 */
package ru.pelraro.loader2

import android.content.Context
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepositoryImpl
import ru.pelraro.data.cmd.database.LoadEntitiesCountInFolderCommand
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.mailbox.cmd.Command

internal class FolderCountHandler (private val mContext: Context) : LoadMailsHandler<Long> {
    private val attachPreviewsConfig: Configuration.MailsListAttachPreviewsConfig

    init {
        // Read only once in init, so later configuration changes do not reach the commands this
        // handler creates.
        attachPreviewsConfig = ConfigurationRepositoryImpl.from(mContext).configuration.mailsListAttachPreviewsConfig
    }

    override fun createCommand(params: LoadMailsParams<Long>): Command<*, *> {
        val attachPreviewsEnabled = attachPreviewsConfig.isEnabled(params.containerId)
        // The third argument is the literal false, and offset and limit are passed through
        // unchanged from the load parameters.
        val countParams = LoadEntitiesCountInFolderCommand.Params(
                params.account,
                params.containerId,
                false,
                params.offset,
                params.limit,
                attachPreviewsEnabled)
        return LoadEntitiesCountInFolderCommand(mContext, countParams)
    }

    override val contentTypes: Array<String>
        get() = arrayOf(
                MailBoxFolder.CONTENT_TYPE,
                "vnd.android.cursor.dir/vnd.com.my.mailbox.content.mail_message",
                "vnd.android.cursor.item/vnd.com.my.mailbox.content.mail_message",
                "vnd.android.cursor.dir/vnd.com.my.mailbox.content.mail_thread_representation",
                "vnd.android.cursor.item/vnd.com.my.mailbox.content.mail_thread_representation",
                "vnd.android.cursor.dir/vnd.com.my.mailbox.content.meta_threads",
                "vnd.android.cursor.item/vnd.com.my.mailbox.content.meta_threads",
                "vnd.android.cursor.dir/vnd.com.my.mailbox.content.mail_message_content",
                "vnd.android.cursor.item/vnd.com.my.mailbox.content.mail_message_content")
}
