/*
 * On the FILE_IO executor, sums the bytes of the installed package file and of every file under
 * the app's data directory. The total is sent to the analytics in whole megabytes.
 */
package ru.pelraro.analytics;

import android.content.Context;

import androidx.core.content.ContextCompat;

import java.io.File;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorProvider;

/**
 * Reports how much the application takes on the device, its package and its data, in whole
 * megabytes.
 */
public class AppSizeAnalyticsCommand extends Command<Void, CommandStatus<?>> {

    private final Context context;

    public AppSizeAnalyticsCommand(Context context) {
        super(null);
        this.context = context;
    }

    /**
     * A null or missing path counts as 0 and a file counts as its length. A directory counts as
     * the sum of its children, found recursively. A directory that cannot be listed (listFiles
     * returns null) counts as 0.
     */
    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorProvider executorProvider) {
        // Walking the data directory is disk I/O.
        return executorProvider.getExecutor("FILE_IO");
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorProvider executorProvider) {
        // getDataDir may give null, and sizeOf counts that as 0.
        long bytes = sizeOf(new File(context.getApplicationInfo().sourceDir)) + sizeOf(ContextCompat.getDataDir(context));
        // Integer division rounds down, so 15,728,639 bytes (just under 15 × 1,048,576) is sent as
        // "14".
        MailAppDependencies.analytics(context).sendAppSize(String.valueOf(bytes / (1024 * 1024)));
        // Always reports OK, whatever size was sent.
        return new CommandStatus.OK<>();
    }
}
