/*
 * Runs a storage cleanup pass when the remote configuration allows it, otherwise only records an
 * analytics event. Each cleanup step is a private method called in a fixed order by shrinkAll.
 * Most steps build a sub-command and execute it through the RequestArbiter, blocking on getOrThrow
 * until it finishes. Interruptions and most step failures are logged and the pass moves on. An
 * ExecutionException from the database, files or image-params step is rethrown as RuntimeException
 * and skips every later step. The command reports OK whether cleanup ran, was declined or partly
 * failed.
 */
package ru.pelraro.logic.shrink.service;

import android.content.Context;
import android.os.Environment;
import android.webkit.WebStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.database.DatabaseCleanupCommand;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.imageloader.ImageLoader2;
import ru.pelraro.imageloader.cmd.ShrinkImageParamsCommand;
import ru.pelraro.logic.cmd.ShrinkDbCommand;
import ru.pelraro.logic.cmd.ShrinkFilesCommand;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.shrink.ShrinkPolicy;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.Either;
import ru.pelraro.mailbox.cmd.ExecutorProvider;
import ru.pelraro.storage.db.AppSettings;
import ru.pelraro.storage.files.cmd.ThumbnailLoadCommand;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.LoopSharedPreferences;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.TimeProvider2;
import ru.pelraro.utils.TimeUtils;

/**
 * Runs on the default executor and takes no parameters; the only state it holds is the Context
 * used to locate services.
 */
@LogConfig(logTag = "ShrinkCommand", logLevel = Level.D)
public class ShrinkCommand extends Command<Void, CommandStatus<?>> {

    private final static Log LOG = Log.getLog(ShrinkCommand.class);
    private final Context context;

    /**
     * Passes null as the command parameters because nothing in the cleanup reads getParams().
     */
    public ShrinkCommand(Context context) {
        super(null);
        this.context = context;
    }

    /**
     * Clears app-specific external Downloads storage with a ThumbnailLoadCommand rooted at that
     * folder. getExternalFilesDir returns null when shared storage is unavailable, and then the
     * step is skipped. Any exception, including a failed command, is only logged as a warning, so
     * this step never stops the later ones.
     */
    private void shrinkDownloadsFolder() {
        LOG.i("Shrink downloads folder started");
        try {
            File rootFolder = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (rootFolder != null) {
                RequestArbiter requestArbiter = Locator.locate(context, RequestArbiter.class);
                ThumbnailLoadCommand command = new ThumbnailLoadCommand(rootFolder);
                CommandStatus<?> result = command.execute(requestArbiter).getOrThrow();
                LOG.i("Shrink downloads folder finished with result " + result);
            } else {
                LOG.i("Downloads folder is null");
            }
        } catch (Exception e) {
            LOG.w("Shrink downloads folder interrupted", e);
        } finally {
            LOG.i("Shrink downloads folder finished");
        }
    }

    /**
     * First runs the shared ShrinkImageParamsCommand for all logins, then asks each login's image
     * loader for its own shrink command and runs those one at a time. An empty login list still
     * runs the first command and skips the loop. An interruption is logged and ends the step. An
     * ExecutionException escapes as RuntimeException.
     */
    private void shrinkImageParamsDb(List<String> logins) {
        LOG.i("Shrink image params db started");
        try {
            RequestArbiter requestArbiter = Locator.locate(context, RequestArbiter.class);
            ShrinkImageParamsCommand clearCommand = new ShrinkImageParamsCommand(context, logins);
            clearCommand.execute(requestArbiter).getOrThrow();
            ImageLoader2 imageLoader = Locator.from(context).locate(ImageLoader2.class);
            for (String login : logins) {
                imageLoader.getImageLoader(login).createShrinkCommand(context).execute(requestArbiter).getOrThrow();
            }
        } catch (InterruptedException e) {
            LOG.w("Shrink image params db interrupted", e);
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        } finally {
            LOG.i("Shrink image params db finished");
        }
    }

    /**
     * Trims old entries from the app's LoopSharedPreferences; any failure is logged as an error
     * and swallowed.
     */
    private void shrinkSharedPreferences() {
        LOG.i("Shrinking loop shared preferences has started");
        try {
            LoopSharedPreferences.getInstance(context).trimOldEntries();
        } catch (Exception e) {
            LOG.e("Shrinking loop shared preferences has failed!", e);
        } finally {
            LOG.i("Shrinking loop shared preferences has finished");
        }
    }

    /**
     * Deletes all WebView web storage data for the app, not only old entries.
     */
    private void shrinkWebStorage() {
        LOG.i("Shrink web storage started");
        try {
            WebStorage.getInstance().deleteAllData();
        } catch (Exception e) {
            LOG.e("Shrinking web storage failed!", e);
        } finally {
            LOG.i("Shrink web storage finished");
        }
    }

    /**
     * Builds the database cleanup command. Entities listed by AppSettings are filtered by age,
     * using the configured soft-mode period in days converted to milliseconds; for example a
     * period of 30 gives 30 × 86,400,000 = 2,592,000,000 ms. The database helper is fetched by
     * content authority and cast to AppSettings, so a different helper type would throw
     * ClassCastException.
     */
    private Command<?, ?> createDbShrinkCommand(Context context) {
        AppSettings databaseHelper = (AppSettings) OrmContentProvider.getDataBaseHelper(context, "com.my.mailbox.content");
        int period = ConfigurationRepository.from(context).getConfiguration().getShrinkSoftModePeriodInDays();
        TimeProvider2 timeProvider = TimeUtils.Companion.from(context);
        ShrinkPolicy shrinkPolicy = new ShrinkPolicy(AppSettings.getEntityClasses(),
                new ShrinkPolicy.AgeFilter(timeProvider, TimeUnit.DAYS.toMillis(period)), this.context);
        DatabaseCleanupCommand.Params params = new DatabaseCleanupCommand.Params(databaseHelper, shrinkPolicy);
        return new ShrinkDbCommand(context, params);
    }

    /**
     * Collects one login per stored profile, in the order getAllProfiles returns them; duplicates
     * are kept as returned.
     */
    private List<String> getMailboxLogins() {
        List<String> logins = new ArrayList<>();
        for (MailboxProfile p : CommonDataManager.from(context).getAllProfiles()) {
            logins.add(p.getLogin());
        }
        return logins;
    }

    private boolean isShrinkEnabled() {
        return ConfigurationRepository.from(context).getConfiguration().isShrinkEnabled();
    }

    private void declineShrink(Context context) {
        MailAppDependencies.analytics(context).logShrinkDeclined();
        LOG.i("Shrink start declined. Prohibited by configuration.");
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorProvider executorProvider) {
        return executorProvider.getDefaultExecutor();
    }

    /**
     * Configuration is read on every run, so a change to the shrink flag takes effect on the next
     * execution.
     */
    @Override
    protected CommandStatus<?> onExecute(ExecutorProvider executorProvider) {
        if (isShrinkEnabled()) {
            shrinkAll();
        } else {
            declineShrink(context);
        }
        return new CommandStatus.OK<>();
    }

    /**
     * The database shrink runs first and the logins are read only afterwards, so the later steps
     * see the profiles left after the database cleanup. The same login list is then shared by the
     * files and image-params steps.
     */
    private void shrinkAll() {
        shrinkDb();

        List<String> logins = getMailboxLogins();

        shrinkFiles(logins);

        shrinkDownloadsFolder();

        shrinkImageParamsDb(logins);

        shrinkWebStorage();

        shrinkSharedPreferences();
    }

    private void shrinkFiles(List<String> logins) {
        // Folder lookup happens outside the try, so a failure here propagates unlogged and skips
        // every later step.
        DirectoryRepository.Folders folders = DirectoryRepository.from(context).getAccountsFolders(logins);
        LOG.i("Shrink files started");
        try {
            final RequestArbiter arbiter = Locator.locate(context, RequestArbiter.class);
            ShrinkFilesCommand command = new ShrinkFilesCommand(context, folders, logins);
            Either<?, ?> result = command.execute(arbiter).getOrThrow();
            LOG.i("Shrink finished with result " + result);
        } catch (InterruptedException e) {
            LOG.w("Shrink files interrupted", e);
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        } finally {
            LOG.i("Shrink files finished");
        }
    }

    /**
     * After a successful database shrink, observers of the mailbox profile URI are notified so
     * they reload data that may have been removed. The notification is skipped when the command is
     * interrupted or fails.
     */
    private void shrinkDb() {
        LOG.i("Shrink db started");
        RequestArbiter requestArbiter = Locator.locate(context, RequestArbiter.class);
        Command<?, ?> command = createDbShrinkCommand(context);
        try {
            command.execute(requestArbiter).getOrThrow();
            CommonDataManager.from(context).notifyResourceChanged(MailboxProfile.getContentUri());
        } catch (InterruptedException e) {
            LOG.w("Shrink db interrupted", e);
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        } finally {
            LOG.i("Shrink db finished");
        }
    }
}
