/*
 * onExecute empties the folder passed as params through deleteContent, which walks the tree depth
 * first and folds every delete result into one flag. One failed delete turns the whole run into
 * ERROR, but the walk keeps deleting the rest.
 */
package ru.pelraro.storage.files.cmd;

import java.io.File;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorProvider;

/**
 * Empties a folder of downloaded files on the FILE_IO executor; the folder itself stays. ERROR
 * when some file could not be deleted.
 */
public class ThumbnailLoadCommand extends Command<File, CommandStatus<?>> {

    public ThumbnailLoadCommand(File folder) {
        super(folder);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorProvider provider) {
        return provider.getExecutor("FILE_IO");
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorProvider provider) {
        return deleteContent(getParams()) ? new CommandStatus.OK<>() : new CommandStatus.ERROR<>();
    }

    private boolean deleteContent(File folder) {
        File[] files = folder.listFiles();
        boolean deleted = true;
        // listFiles gives null when the path is not a readable directory; then nothing is deleted
        // and the result stays true, so a missing folder reports OK.
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // A subdirectory is emptied first because File.delete fails on a directory
                    // that still holds entries.
                    deleted &= deleteContent(file);
                }
                // &= does not short-circuit, so a failure earlier in the loop never stops later
                // deletes.
                deleted &= file.delete();
            }
        }
        return deleted;
    }
}
