package ru.pelraro.ui.writemail;

import android.content.Context;

import ru.pelraro.data.cmd.database.CommandResult;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.logic.cmd.sendmessage.SelectFirstSendMessagePersistParamsCmd;
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;

/**
 * The outbox as SendMailService reads it: the oldest letter stored for sending.
 */
public final class Outbox {

    private Outbox() {
    }

    /** The oldest stored letter; null when the outbox is empty. */
    @SuppressWarnings("unchecked")
    public static SendMessagePersistParamsImpl first(Context context) throws Exception {
        Object result = new SelectFirstSendMessagePersistParamsCmd(context).execute(new DefaultExecutorProvider()).getOrThrow();
        return ((CommandResult.CommonResponse<SendMessagePersistParamsImpl, Long>) result).getItem();
    }
}
