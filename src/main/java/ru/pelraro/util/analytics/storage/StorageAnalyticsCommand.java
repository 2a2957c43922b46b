/*
 * Collects storage analytics on the FILE_IO executor and reports them through MailAppAnalytics.
 * onExecute first sends usage of the app's data directory and external cache directories, grouped
 * by the configured cache and data folder paths and split into a used map and an other map. It
 * then sends bucketed total and free disk space from StorageSpaceBuckets, and returns an OK status
 * once both reports are sent.
 */
package ru.pelraro.util.analytics.storage;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorProvider;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "StorageAnalyticsCommandV3")
public class StorageAnalyticsCommand extends Command<Void, CommandStatus<?>> {
    private final static Log LOGGER = Log.getLog(StorageAnalyticsCommand.class);
    private final Context context;

    public StorageAnalyticsCommand(Context context) {
        // The command takes no input, so the parent gets null for its Void parameter.
        super(null);
        this.context = context;
    }

    private Map<String, String> getFreeSpaceInfo() {
        StorageSpaceBuckets buckets = new StorageSpaceBuckets(context);
        return buckets.getSpaceInfo();
    }

    /**
     * Builds grouping paths as "root>caches>NAME" and "root>data>NAME"; for example, cache folders
     * [images] and no data folders give root>caches>images, root>caches>files_only and
     * root>data>files_only.
     */
    private List<String> getCachePaths() {
        List<String> paths = new ArrayList<>();
        Configuration.StorageAnalyticsConfig config = ConfigurationRepository.from(context).getConfiguration().getStorageAnalyticsConfig();
        List<String> cachesPaths = new ArrayList<>(config.getCacheFolders());
        // The extra "files_only" entry goes into copies, so the configured lists stay unchanged.
        cachesPaths.add("files_only");
        List<String> dataPaths = new ArrayList<>(config.getDataFolders());
        dataPaths.add("files_only");
        for (String path : cachesPaths) {
            paths.add("root>caches>" + path);
        }
        for (String path : dataPaths) {
            paths.add("root>data>" + path);
        }
        return paths;
    }

    private void logStorageUsage(MailAppAnalytics analytics) {
        // Starts as a pair of nulls, so a missing data directory falls through to the empty maps
        // below.
        Pair<Map<String, String>, Map<String, String>> result = new Pair<>(null, null);
        File dataDir = ContextCompat.getDataDir(context);
        if (dataDir != null) {
            result = FastReplyAnalytics.groupByPaths(AppSettings.collectDirectorySizes(dataDir, context.getExternalCacheDirs(), 3), getCachePaths(), new StorageSizeEvaluator());
        }
        // Null halves become empty maps, so both log calls get a map even when no sizes were
        // gathered.
        Map<String, String> usedSpaceMap = result.first != null ? result.first : new HashMap<String, String>();
        Map<String, String> otherSpaceMap = result.second != null ? result.second : new HashMap<String, String>();
        analytics.logStorageInfo(usedSpaceMap);
        analytics.logStorageInfoOther(otherSpaceMap);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorProvider executorProvider) {
        return executorProvider.getExecutor("FILE_IO");
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorProvider executorProvider) {
        MailAppAnalytics analytics = MailAppDependencies.analytics(context);
        logStorageUsage(analytics);
        analytics.logFreeSpaceInfo(getFreeSpaceInfo());
        return new CommandStatus.OK<>();
    }
}
