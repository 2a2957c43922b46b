/*
 * Checks how the detacher resolves detachables. The first instance of a class is stored and
 * returned, and a later instance of that same class gets the stored one back.
 */
package ru.pelraro.logic.content;

import static org.junit.Assert.assertSame;

import org.junit.Test;

public class RecoverableDetacherTest {

    static class Handler implements Detachable<Object> {
        @Override public void onAttach(Object owner) { }
        @Override public void onDetach() { }
        @Override public boolean isEmpty() { return true; }
    }

    static class OtherHandler extends Handler { }

    @Test
    public void knownEntryResolvesToTheStoredDetachable() {
        RecoverableDetacher<Object> detacher = new RecoverableDetacher<>();
        Handler first = new Handler();
        assertSame(first, detacher.detach(first, new SingleDetach.True<>(), new Recoverable.False()));
        assertSame(first, detacher.detach(new Handler(), new SingleDetach.True<>(), new Recoverable.False()));
        OtherHandler other = new OtherHandler();
        // A subclass instance is not matched to the stored Handler and comes back as itself.
        assertSame(other, detacher.detach(other, new SingleDetach.True<>(), new Recoverable.False()));
    }
}
