/*
 * Checks WelcomeFragmentChain.advance, which walks a queue of WelcomePage objects from the page
 * just shown and returns the next page marked final, or null once none is left. Page is a minimal
 * WelcomePage whose only setting is that final flag.
 */
package ru.pelraro.ui.welcome;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import androidx.fragment.app.Fragment;

import java.util.ArrayDeque;
import java.util.Arrays;

import org.junit.Test;

import ru.pelraro.ui.welcome.factory.WelcomePage;

public class WelcomeFragmentChainTest {

    private static class Page extends WelcomePage {
        private final boolean last;

        Page(boolean last) { this.last = last; }

        public Fragment createFragment() { return null; }
        public int getTitleResId() { return 0; }
        public boolean isSkippable() { return false; }
        public boolean isFinal() { return last; }
    }

    @Test
    public void advanceSkipsNonFinalPagesAndRunsOut() {
        Page first = new Page(false);
        Page second = new Page(true);
        Page third = new Page(false);
        Page fourth = new Page(true);
        WelcomeFragmentChain chain = new WelcomeFragmentChain(new ArrayDeque<>(Arrays.asList(first, second, third, fourth)));
        // From null, the non-final first page is passed over and second, the first final page, is
        // returned. From second, third is passed over for fourth. After fourth the queue is
        // exhausted, so the result is null.
        assertSame(second, chain.advance(null));
        assertSame(fourth, chain.advance(second));
        assertNull(chain.advance(fourth));
    }

    @Test
    public void advanceFromAnUnseenPageDropsThePagesBeforeIt() {
        Page first = new Page(true);
        Page second = new Page(true);
        Page third = new Page(true);
        WelcomeFragmentChain chain = new WelcomeFragmentChain(new ArrayDeque<>(Arrays.asList(first, second, third)));
        // Advancing from second, which was never returned, discards first and second and returns
        // third.
        assertSame(third, chain.advance(second));
    }
}
