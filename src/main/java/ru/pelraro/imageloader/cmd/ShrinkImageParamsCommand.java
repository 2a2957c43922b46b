package ru.pelraro.imageloader.cmd;

import android.content.Context;
import android.database.Cursor;

import java.io.File;
import java.util.List;

import ru.pelraro.imageloader.database.DiskCacheContentProvider;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorProvider;

/**
 * Drops the image disk cache records whose file is gone (for instance with the files of a removed
 * account), so the records match the files kept for the given accounts. OK carries the number of
 * records removed.
 */
public class ShrinkImageParamsCommand extends Command<List<String>, CommandStatus<?>> {

    private final Context context;

    public ShrinkImageParamsCommand(Context context, List<String> logins) {
        super(logins);
        this.context = context;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorProvider executorProvider) {
        int removed = 0;
        try (Cursor cursor = context.getContentResolver().query(DiskCacheContentProvider.CONTENT_URI,
                new String[]{"_id", "file"}, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                if (!new File(cursor.getString(1)).exists()) {
                    removed += context.getContentResolver().delete(DiskCacheContentProvider.CONTENT_URI,
                            "_id = ?", new String[]{String.valueOf(cursor.getLong(0))});
                }
            }
        }
        return new CommandStatus.OK<>(removed);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorProvider executorProvider) {
        return executorProvider.getExecutor("DATABASE");
    }
}
