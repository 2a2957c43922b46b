/*
 * Checks the static Log facade. A class with LogConfig takes its tag and minimum level from the
 * annotation. A class without it is tagged with its simple name and logs from D up. The
 * uncaught-exception wrapper logs once, then passes the throwable on. Every test captures output
 * through one handler that formats lines as level/tag: message.
 */
package ru.pelraro.util.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class LogTest {

    /**
     * Level W with tag Quiet: d() is dropped, while w() and e() pass.
     */
    @LogConfig(logLevel = Level.W, logTag = "Quiet")
    static class Quiet {
    }

    private final List<String> lines = new ArrayList<>();

    @Before
    public void setUp() {
        Log.setHandlers(Collections.<LogHandler>singletonList((level, tag, message, t) -> lines.add(level + "/" + tag + ": " + message)));
    }

    @After
    public void tearDown() {
        Log.setHandlers(Collections.<LogHandler>emptyList());
    }

    @Test
    public void printsOnlyFromTheConfiguredLevelUp() {
        Log log = Log.getLog(Quiet.class);
        log.d("dropped");
        log.w("kept");
        // The two-argument e takes a tag first, which replaces the configured tag, and it prints
        // at E.
        log.e("other", "tagged");
        assertEquals(List.of("W/Quiet: kept", "E/other: tagged"), lines);
    }

    @Test
    public void withoutConfigUsesClassNameAndDebug() {
        Log.getLog(this).v("dropped");
        Log.getLog(this).d("kept");
        assertEquals(List.of("D/LogTest: kept"), lines);
    }

    @Test
    public void logNameComesFromConfig() {
        assertEquals("Quiet", Log.getLogName(Quiet.class.getName()));
        // getLogName gives null both for a class without the annotation and for a name that no
        // class matches.
        assertNull(Log.getLogName(LogTest.class.getName()));
        assertNull(Log.getLogName("no.such.Clazz"));
    }

    @Test
    public void uncaughtHandlerLogsThenDelegates() {
        Throwable[] seen = new Throwable[1];
        RuntimeException boom = new RuntimeException("boom");
        Log.createUncaughtExceptionHandler((thread, t) -> seen[0] = t).uncaughtException(Thread.currentThread(), boom);
        assertSame(boom, seen[0]);
        // Exactly one line: the crash is logged once before the call is delegated.
        assertEquals(1, lines.size());
    }
}
