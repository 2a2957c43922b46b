/*
 * Keeps radar events as one serialized collection in a file in the logs directory, and hands out
 * commands that read it or append to it. One store instance is created lazily and shared. Reads
 * and appends run as commands on the file I/O executor. Each command takes a lock that every
 * command of this class shares, so an append's read, merge and rewrite of the file cannot
 * interleave with another append or with a read that deletes the file. A missing or unreadable
 * file counts as holding no events.
 */
package ru.pelraro.util.analytics.logger.radar;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandDescriptor;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorProvider;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.utils.FileSizeFormatter;
import ru.pelraro.utils.StreamUtils;

@LogConfig(logTag = "RadarEventStore", logLevel = Level.D)
public class FileRadarEventStore implements RadarStoreGateway {

    private final static Log log = Log.getLog(FileRadarEventStore.class);

    private static RadarStoreGateway instance;

    private final Context context;

    /**
     * Creates the logs directory so that later writes can create the events file. A failure here
     * is only logged, and later reads and writes then fall into the error handling of readEvents
     * and writeEvents.
     */
    private FileRadarEventStore(Context context) {
        this.context = context;
        try {
            FileSizeFormatter.ensureDirectoryExists(DirectoryRepository.from(context).getLogsDirectory());
        } catch (IOException ex) {
            log.e("cant create radar log dir", ex);
        }
    }

    /**
     * Synchronized so that concurrent first calls build only one store. The context from the first
     * call is kept and later contexts are ignored, which is why the caller passes the application
     * context.
     */
    public static synchronized RadarStoreGateway getInstance(Context context) {
        if (instance == null) {
            instance = new FileRadarEventStore(context);
        }
        return instance;
    }

    /**
     * The read command is always built with deleteAfterRead set to true, so any stored event is
     * returned by at most one read.
     */
    @Override
    public Command<?, Collection<RadarEvent>> createReadCommand() {
        return new ReadEventsCommand(context, true);
    }

    @Override
    public Command<Collection<RadarEvent>, Boolean> createWriteCommand(
            Collection<RadarEvent> events) {
        return new AppendEventsCommand(context, events);
    }

    /**
     * The Boolean parameter is the deleteAfterRead flag that performIo checks after reading.
     */
    private static class ReadEventsCommand extends
                                           FileStoreCommand<Boolean, Collection<RadarEvent>> {

        ReadEventsCommand(Context context, boolean deleteAfterRead) {
            super(context, deleteAfterRead);
        }

        @Override
        protected Collection<RadarEvent> performIo() {
            Collection<RadarEvent> radarEvents = readEvents(getContext());
            // The file is deleted while the lock is still held, so no append can slip in between
            // the read and the delete and then be lost.
            if (getParams()) {
                deleteEventsFile(getContext());
            }
            return radarEvents;
        }

    }

    /**
     * Appends by rewriting the whole file: it reads every stored event, adds the new ones after
     * them and writes the combined collection back.
     */
    private static class AppendEventsCommand extends FileStoreCommand<Collection<RadarEvent>, Boolean> {

        AppendEventsCommand(Context context, Collection<RadarEvent> events) {
            super(context, events);
        }

        @Override
        protected Boolean performIo() {
            Collection<RadarEvent> events = getParams();
            Collection<RadarEvent> existingEvents = readEvents(getContext());
            existingEvents.addAll(events);
            return writeEvents(getContext(), existingEvents);
        }

    }

    private abstract static class FileStoreCommand<P, R> extends Command<P, R> {

        private final Context context;

        /**
         * Static, so one lock is shared by both subclasses and by every command instance.
         */
        private static final Lock lock = new ReentrantLock();

        FileStoreCommand(Context context, P params) {
            super(params);
            this.context = context;
        }

        @Override
        protected final R onExecute(ExecutorProvider executorProvider) {
            try {
                lock.lock();
                return performIo();
            } finally {
                lock.unlock();
            }
        }

        @Override
        protected CommandExecutor selectCodeExecutor(ExecutorProvider executorProvider) {
            return executorProvider.getExecutor("FILE_IO");
        }

        @Override
        protected CommandDescriptor getReusePolicy() {
            return new CommandDescriptor.SelfCommandDescriptor();
        }

        protected abstract R performIo();

        protected Context getContext() {
            return context;
        }

    }

    /**
     * The result starts as an empty ArrayList and is replaced only if readObject succeeds. A
     * missing file or any other failure therefore returns an empty collection, never null.
     */
    private static Collection<RadarEvent> readEvents(Context context) {
        Collection<RadarEvent> result = new ArrayList<>();
        ObjectInputStream stream = null;
        FileInputStream fileStream = null;
        try {
            File eventsFile = getEventsFile(context);
            fileStream = new FileInputStream(eventsFile);
            stream = new ObjectInputStream(new BufferedInputStream(fileStream));
            result = (Collection<RadarEvent>) stream.readObject();
        } catch (FileNotFoundException fnfEx) { // swallow

        } catch (Exception ex) {
            // any other failure is only logged
            log.e("Got unexpected exception while reading events: ", ex);
        } finally {
            // Either stream may still be null if opening failed, so both are closed through
            // closeQuietly.
            StreamUtils.closeQuietly(stream);
            StreamUtils.closeQuietly(fileStream);
        }
        return result;
    }

    /**
     * FileOutputStream opens without append, so the file is replaced by exactly the given
     * collection. It returns TRUE after the flush. On any failure it deletes the file, dropping
     * the previously stored events along with the new ones, and returns FALSE.
     */
    private static Boolean writeEvents(Context context, Collection<RadarEvent> events) {
        File eventsFile = getEventsFile(context);
        Boolean result = null;
        ObjectOutputStream stream = null;
        try {
            stream = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(eventsFile)));
            stream.writeObject(events);
            stream.flush();
            result = Boolean.TRUE;
        } catch (Exception ex) {
            // any failure is logged and the file is discarded
            log.e("Got unexpected exception while persisting events: ", ex);
            // A failed delete is ignored so that the method still reports FALSE.
            try {
                eventsFile.delete();
            } catch (Exception deleteException) {
                // swallow
            }
            result = Boolean.FALSE;
        } finally {
            StreamUtils.closeQuietly(stream);
        }
        return result;
    }

    private static boolean deleteEventsFile(Context context) {
        File eventsFile = getEventsFile(context);
        // Returns false when there is no file; the read command ignores this result.
        return eventsFile.exists() && eventsFile.delete();
    }

    /**
     * Reads, writes and deletes all resolve this same fixed file name.
     */
    private static File getEventsFile(Context context) {
        return new File(DirectoryRepository.from(context).getLogsDirectory(), "radar_events");
    }
}
