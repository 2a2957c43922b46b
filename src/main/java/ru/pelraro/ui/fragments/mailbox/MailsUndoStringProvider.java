/*
 * Turns a fixed letter count into localized undo messages. Each getter picks a plural resource by
 * the count and formats the count into it; the folder message also formats the folder path.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;

import com.my.mail.R;

/**
 * The undo messages of an operation on a number of letters ("Letter deleted", "3 letters moved
 * to Work"...).
 */
public class MailsUndoStringProvider implements UndoStringProvider {

    private static final long serialVersionUID = 4122398744162270437L;

    private final int count;

    public MailsUndoStringProvider(int count) {
        this.count = count;
    }

    private String plural(Context context, int id) {
        // The count is passed twice: once to choose the plural form for the locale (1 letter
        // against 3 letters) and once as the format argument written into the text.
        return context.getResources().getQuantityString(id, count, count);
    }

    @Override
    public String getDeletedMessages(Context context) {
        return plural(context, R.plurals.undo_mails_deleted);
    }

    @Override
    public String getArchiveMessage(Context context) {
        return plural(context, R.plurals.undo_mails_archived);
    }

    @Override
    public String getSpamMessage(Context context) {
        return plural(context, R.plurals.undo_mails_spam);
    }

    @Override
    public String getUnspamMessage(Context context) {
        return plural(context, R.plurals.undo_mails_unspam);
    }

    @Override
    public String getMoveToTrashMessage(Context context) {
        return plural(context, R.plurals.undo_mails_moved_to_trash);
    }

    @Override
    public String getMoveToFolderMessage(Context context, String path) {
        // Formats directly rather than through plural because the folder text needs the path as a
        // second argument after the count.
        return context.getResources().getQuantityString(R.plurals.undo_mails_moved_to_folder, count, count, path);
    }
}
