/*
 * Loads the messages of a thread with a String container id through LoadThreadMessages and keeps
 * the interface's empty result hook. It declares the message content types and the folder content
 * type.
 */
package ru.pelraro.loader2

import android.content.Context
import ru.pelraro.data.cmd.database.LoadThreadMessages
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.mailbox.cmd.Command

internal class ThreadMessagesHandler(private val mContext: Context) : LoadMailsHandler<String> {

    override fun createCommand(params: LoadMailsParams<String>): Command<*, *> {
        return LoadThreadMessages(mContext, params)
    }

    override val contentTypes: Array<String>
        get() = arrayOf(
                "vnd.android.cursor.dir/vnd.com.my.mailbox.content.mail_message",
                "vnd.android.cursor.item/vnd.com.my.mailbox.content.mail_message",
                MailBoxFolder.CONTENT_TYPE)
}
