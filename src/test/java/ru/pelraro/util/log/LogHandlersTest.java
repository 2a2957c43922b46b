/*
 * Checks the file log handler's size-based rotation and its level filter, and the pooling in
 * PooledScheduler. The handler writes log.N.txt files into the given directory and keeps a bounded
 * number of them. The scheduler test uses a direct executor and a pool of one, so handling happens
 * inside schedule() and reuse can be read back from obtain().
 */
package ru.pelraro.util.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogHandlersTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void fullFilesRotateAndTheOldestIsDropped() {
        File dir = tmp.getRoot();
        // The 10 limit is smaller than any line, so each of the three writes below fills a file.
        // With room for 2 files, the third write drops the oldest, leaving only log.0.txt and
        // log.1.txt.
        LogHandler handler = LogHandlers.newFileLogHandler(Level.ALL, dir.getAbsolutePath(), 10, 2);
        handler.log(Level.D, "T", "first line", null);
        handler.log(Level.D, "T", "second line", null);
        handler.log(Level.D, "T", "third line", null);
        assertTrue(new File(dir, "log.0.txt").exists());
        assertTrue(new File(dir, "log.1.txt").exists());
        assertFalse(new File(dir, "log.2.txt").exists());
        assertEquals(2, dir.list().length);
    }

    @Test
    public void linesBelowTheLevelAreNotWritten() {
        File dir = tmp.getRoot();
        // A D line sent to a W handler is filtered out before any file is made, so not even
        // log.0.txt exists.
        LogHandlers.newFileLogHandler(Level.W, dir.getAbsolutePath(), 1024, 2).log(Level.D, "T", "quiet", null);
        assertFalse(new File(dir, "log.0.txt").exists());
    }

    static class Dto {
        /**
         * The task handed to createDto; scheduling it leads to handle() receiving this dto.
         */
        final PooledScheduler.Schedulable task;

        Dto(PooledScheduler.Schedulable task) {
            this.task = task;
        }
    }

    @Test
    public void pooledDtosAreHandledAndReused() {
        final List<Dto> handled = new ArrayList<>();
        // Runnable::run runs each task on the calling thread, so handle() has run when schedule()
        // returns. The 1 is the pool size that the closing assertions rely on.
        PooledScheduler<Dto> scheduler = new PooledScheduler<Dto>(Runnable::run, 1) {
            @Override
            public Dto createDto(Schedulable syncTask) {
                return new Dto(syncTask);
            }

            @Override
            public void handle(Dto dto) {
                handled.add(dto);
            }
        };
        Dto first = scheduler.obtain();
        Dto second = scheduler.obtain();
        first.task.schedule();
        second.task.schedule();
        assertEquals(2, handled.size());
        // The pool keeps one: the first one back is handed out again, the second was dropped.
        assertTrue(scheduler.obtain() == first);
        assertFalse(scheduler.obtain() == second);
    }
}
