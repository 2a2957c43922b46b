/*
 * Tests ToolbarDelegate against Recorder, a fake ScreenCallbacks that logs each callback as a
 * string in call order, so assertions can compare both which calls were made and their sequence.
 * The cases cover the enabled flag that setToolbarState passes on for different flag mixes and the
 * full call sequence when the fourth flag is set. They also check that onBackPressed reports
 * consumption only for ready callbacks and returns false for null ones.
 */
package ru.pelraro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ToolbarDelegateTest {

    /**
     * isReady reads the field without logging, so a back press on a callback that isn't ready
     * leaves calls empty, which backIsConsumedOnlyWhenReady relies on.
     */
    private static class Recorder implements ActionModeCallbacks.ScreenCallbacks {
        final List<String> calls = new ArrayList<>();
        boolean ready;

        public void bindView(View view) { calls.add("bind"); }
        public void setVisibleState(boolean state) { calls.add("visible " + state); }
        public boolean isReady() { return ready; }
        public void reloadData() { calls.add("reload"); }
        public void onStart() { calls.add("start"); }
        public void onStop() { calls.add("stop"); }
        public void onPause() { calls.add("pause"); }
        public void setEnabled(boolean enable) { calls.add("enabled " + enable); }
        public void setMenuVisibility(boolean visibility) { calls.add("menu " + visibility); }
    }

    /**
     * Reads index 2 of the log, which is the "enabled ..." entry because, as the full sequence
     * test shows, setToolbarState logs menu, then visible, then enabled; the fourth flag stays
     * false.
     */
    private static String enabledAfter(boolean show, boolean subscribe, boolean redesigned) {
        Recorder recorder = new Recorder();
        new ToolbarDelegate(recorder).setToolbarState(show, subscribe, redesigned, false);
        return recorder.calls.get(2);
    }

    @Test
    public void toolbarStateEnablesOnlyAShownSubscribedClassicToolbar() {
        // Cases traced as (show, subscribe, redesigned): all false gives true, redesigned true
        // gives false whether shown or not, shown without subscribe gives false, and shown with
        // subscribe on the classic toolbar gives true.
        assertEquals("enabled true", enabledAfter(false, false, false));
        assertEquals("enabled false", enabledAfter(false, true, true));
        assertEquals("enabled false", enabledAfter(true, true, true));
        assertEquals("enabled false", enabledAfter(true, false, false));
        assertEquals("enabled true", enabledAfter(true, true, false));
    }

    @Test
    public void toolbarStateHidesMenuWhenAnimatorRequiredAndEndsWithPauseStop() {
        Recorder recorder = new Recorder();
        new ToolbarDelegate(recorder).setToolbarState(true, true, false, true);
        // With the fourth flag true, the menu is hidden first and pause then stop close the
        // sequence after visible and enabled.
        assertEquals("[menu false, visible true, enabled true, pause, stop]", recorder.calls.toString());
    }

    @Test
    public void backIsConsumedOnlyWhenReady() {
        Recorder recorder = new Recorder();
        ToolbarDelegate delegate = new ToolbarDelegate(recorder);
        // Not ready: onBackPressed returns false and no callback is logged.
        assertFalse(delegate.onBackPressed());
        assertTrue(recorder.calls.isEmpty());
        recorder.ready = true;
        assertTrue(delegate.onBackPressed());
        assertEquals("[start]", recorder.calls.toString());
        // A delegate built with null callbacks must still answer false rather than throw.
        assertFalse(new ToolbarDelegate(null).onBackPressed());
    }
}
