/*
 * Shows the more-options dialog over a target fragment in a Robolectric activity. It checks that
 * the dialog shows one row per action, that setting new actions after showing rebuilds the rows,
 * and that each row is tagged with its action's string name. It also checks that tapping a row
 * hands that action to the target and dismisses the dialog.
 */
package ru.pelraro.ui.addressbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import ru.pelraro.ui.addressbook.model.Action;

@RunWith(RobolectricTestRunner.class)
public class MoreOptionsDialogFragmentTest {

    /**
     * A public static fragment, so the fragment manager can create it, that records every action
     * it receives.
     */
    public static class Target extends Fragment implements ActionHandler {
        final List<Action> selected = new ArrayList<>();

        @Override
        public void onActionSelected(Action action) {
            selected.add(action);
        }
    }

    @Test
    public void rowsFollowTheActionsAndAClickReachesTheTarget() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Target target = new Target();
        // Adds the target immediately, so it already belongs to the fragment manager the dialog is
        // shown in before it becomes the dialog's target.
        activity.getSupportFragmentManager().beginTransaction().add(target, "target").commitNow();

        MoreOptionsDialogFragment dialog = new MoreOptionsDialogFragment();
        dialog.setActions(Arrays.asList(Action.VOICE_CALL, Action.SAVE_CONTACT));
        dialog.setTargetFragment(target, 0);
        dialog.show(activity.getSupportFragmentManager(), "more");
        // Runs the show transaction and the queued main-thread work, so the dialog's view exists
        // before requireView is called.
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();

        ViewGroup rows = dialog.requireView().findViewById(R.id.action_container);
        assertEquals(2, rows.getChildCount());
        // Changing the actions while the dialog is up replaces its rows, going from 2 to 1.
        dialog.setActions(Arrays.asList(Action.SAVE_CONTACT));
        assertEquals(1, rows.getChildCount());
        assertEquals("contact_card_action_save_contact", rows.getChildAt(0).getTag());

        rows.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(Action.SAVE_CONTACT), target.selected);
        // A tapped row closes the dialog as well as delivering its action.
        assertFalse(dialog.isAdded());
    }
}
