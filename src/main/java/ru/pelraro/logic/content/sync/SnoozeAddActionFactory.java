package ru.pelraro.logic.content.sync;

import android.content.Context;

import ru.pelraro.data.entities.ChangeSnoozeSyncInfo;
import ru.pelraro.logic.cmd.reminder.ChangeSnoozeSyncCommandGroup;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;

/**
 * Snoozes the message of the info until its date (or takes the snooze off), and stores the change
 * for sync.
 */
public class SnoozeAddActionFactory implements AddActionFactory<ChangeSnoozeSyncInfo> {

    @Override
    public Command<?, ?> createAction(Context context, MailboxContext mailboxContext, ChangeSnoozeSyncInfo params) {
        return new ChangeSnoozeSyncCommandGroup(context, mailboxContext, params.getMessageId(), params.getDate(),
                params.getNeedRemove());
    }
}
