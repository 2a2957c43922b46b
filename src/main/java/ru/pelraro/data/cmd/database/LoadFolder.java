package ru.pelraro.data.cmd.database;

import android.content.Context;

import ru.pelraro.data.entities.MailBoxFolder;

/**
 * Reads one stored folder of an account; the item is the folder, null when it isn't stored.
 */
public class LoadFolder extends LoadEntity<Long, MailBoxFolder> {

    public LoadFolder(Context context, FolderReference<Long> reference) {
        super(context, MailBoxFolder.class, reference);
    }

    @Override
    protected String getIdColumn() {
        return MailBoxFolder.COL_NAME_ID;
    }

    @Override
    protected String getAccountColumn() {
        return MailBoxFolder.COL_NAME_ACCOUNT;
    }
}
