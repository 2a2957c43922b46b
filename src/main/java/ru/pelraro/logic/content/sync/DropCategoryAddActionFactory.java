package ru.pelraro.logic.content.sync;

import android.content.Context;

import ru.pelraro.data.entities.sync.categories.ChangeMailCategorySyncInfo;
import ru.pelraro.logic.cmd.category.ChangeCategoryCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;

/**
 * Drops the category of the message of the info, as the data manager changes categories.
 */
public class DropCategoryAddActionFactory implements AddActionFactory<ChangeMailCategorySyncInfo> {

    @Override
    public Command<?, ?> createAction(Context context, MailboxContext mailboxContext, ChangeMailCategorySyncInfo params) {
        return new ChangeCategoryCommand(context, mailboxContext, params);
    }
}
