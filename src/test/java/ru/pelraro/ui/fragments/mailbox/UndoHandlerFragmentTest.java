/*
 * Checks that the undo fragment shows a snackbar through its host activity and that the snackbar's
 * action and hide callback reach the undo executor. The host activity collects the enqueued
 * snackbar parameters, and the test triggers the action listener and then the hidden callback by
 * hand.
 */
package ru.pelraro.ui.fragments.mailbox;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.cmd.UndoExecutor;
import ru.pelraro.snackbar.SnackbarController;
import ru.pelraro.snackbar.SnackbarParams;

@RunWith(RobolectricTestRunner.class)
public class UndoHandlerFragmentTest {

    /**
     * Host that acts as the snackbar controller, keeping every enqueued snackbar's parameters in
     * shown.
     */
    public static class HostActivity extends FragmentActivity implements SnackbarController {
        final List<SnackbarParams> shown = new ArrayList<>();

        public boolean enqueue(SnackbarParams params) {
            shown.add(params);
            // Returning true reports the snackbar as accepted.
            return true;
        }

        public void dismiss2(SnackbarParams params) {}

        public void replace2(SnackbarParams old, SnackbarParams params) {}
    }

    @Test
    public void undoSnackbarUndoesOnActionAndFlushesWhenHidden() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        UndoHandlerFragment fragment = new UndoHandlerFragment();
        // commitNow attaches the fragment at once, so it has its host before showUndoSnackbar
        // runs.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "undo").commitNow();
        final List<String> calls = new ArrayList<>();
        UndoExecutor executor = new UndoExecutor() {
            public void undo() { calls.add("undo"); }
            public void flush() { calls.add("flush"); }
        };

        fragment.showUndoSnackbar(executor, "Moved", null);
        SnackbarParams params = activity.shown.get(0);
        assertEquals("Moved", params.getMessage().toString());
        // A tap on the action followed by the snackbar hiding must run undo first and flush
        // second.
        params.getActionListener().onClick(null);
        params.getCallback().onHidden();
        assertEquals("[undo, flush]", calls.toString());
    }
}
