/*
 * Collects the distinct parent directories of the given account directories, then walks each
 * parent's direct children and deletes, depth first, every directory whose name is not in the
 * login list. Plain files in the parents are left alone, and the work runs on the FILE_IO
 * executor.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.Either;
import ru.pelraro.mailbox.cmd.ExecutorProvider;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Removes the cached files of accounts that are gone: next to the directories of the given
 * accounts, every account directory whose login is not among them is deleted. The result is the
 * number of directories removed, or the error that stopped it.
 */
@LogConfig(logLevel = Level.D, logTag = "ShrinkFilesCommand")
public class ShrinkFilesCommand extends Command<DirectoryRepository.Folders, Either<Integer, Exception>> {

    private static final Log LOG = Log.getLog(ShrinkFilesCommand.class);

    private final Context context;
    private final List<String> logins;

    public ShrinkFilesCommand(Context context, DirectoryRepository.Folders folders, List<String> logins) {
        super(folders);
        this.context = context;
        this.logins = logins;
    }

    public Context getContext() {
        return context;
    }

    @Override
    protected Either<Integer, Exception> onExecute(ExecutorProvider executorProvider) {
        try {
            // A set, so accounts that share one parent directory scan it only once; a directory
            // with no parent adds nothing.
            Set<File> parents = new HashSet<>();
            for (File directory : getParams().getAccountDirectories().values()) {
                if (directory.getParentFile() != null) {
                    parents.add(directory.getParentFile());
                }
            }
            int removed = 0;
            for (File parent : parents) {
                File[] children = parent.listFiles();
                // listFiles gives null when the parent cannot be listed, so that parent is
                // skipped.
                if (children == null) {
                    continue;
                }
                for (File child : children) {
                    // Example: account directories /c/a and /c/b, logins [a], and /c holding a, b
                    // and c. Then b and c are deleted and the result is 2. A given account's own
                    // directory goes too when its name is not in the list.
                    if (child.isDirectory() && !logins.contains(child.getName())) {
                        LOG.d("Removing files of " + child.getName());
                        deleteRecursively(child);
                        removed++;
                    }
                }
            }
            return Either.factory.success(removed);
        } catch (Exception e) {
            LOG.e("Shrink files failed", e);
            return Either.factory.failure(e);
        }
    }

    /**
     * Children go before the directory itself, since only an empty directory can be removed; a
     * plain file has no children to visit.
     */
    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorProvider executorProvider) {
        return executorProvider.getExecutor("FILE_IO");
    }
}
