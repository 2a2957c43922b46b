/*
 * Tests the contact card action row under Robolectric. A hand-built container carries the view ids
 * that ContactCardActionsBinder and ContactCardActionsLayoutFactory look up. The first test checks
 * that actions beyond the room in the block go behind a more button, and that clicks on icons, the
 * more button and the primary button all reach the handler passed to the binder. The second test
 * checks which layout class the factory returns for each width and icon count.
 */
package ru.pelraro.ui.addressbook.contactactions;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.pelraro.ui.addressbook.model.Action;

@RunWith(RobolectricTestRunner.class)
public class ContactCardActionsBinderTest {

    /**
     * Builds the smallest tree the binder and factory need: a primary button holding a text and an
     * icon, added with width 0 and wrap-content height, then an empty additional-actions block
     * after it.
     */
    private static LinearLayout actionsContainer(FragmentActivity activity) {
        LinearLayout container = new LinearLayout(activity);
        LinearLayout primary = new LinearLayout(activity);
        primary.setId(R.id.primary_action_button);
        TextView text = new TextView(activity);
        text.setId(R.id.primary_action_button_text);
        ImageView icon = new ImageView(activity);
        icon.setId(R.id.primary_action_button_icon);
        primary.addView(text);
        primary.addView(icon);
        container.addView(primary, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout block = new LinearLayout(activity);
        block.setId(R.id.additional_actions_block);
        container.addView(block);
        return container;
    }

    @Test
    public void overflowGoesBehindMoreAndClicksReachTheHandler() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinearLayout container = actionsContainer(activity);
        // Each action the handler receives is appended here in click order, so the list shows
        // which view reached the handler and when.
        List<Action> selected = new ArrayList<>();
        // A 360dp wide block holds (360 - 120) / (48 + 8) = 4 icons.
        ContactCardActionsBinder binder = new ContactCardActionsBinder(container, activity, true, selected::add);

        // Six actions and room for four icons: the block shows the first three and makes the
        // fourth slot the more button, and the remaining three are what getActions returns
        // afterwards.
        binder.showActions(Arrays.asList(Action.WRITE_EMAIL, Action.VOICE_CALL, Action.VIDEO_CALL,
                Action.ADD_FILTER, Action.FIND_FOR_MESSAGES, Action.SAVE_CONTACT));

        ViewGroup block = container.findViewById(R.id.additional_actions_block);
        assertEquals(4, block.getChildCount());
        assertEquals("contact_card_action_more", block.getChildAt(3).getTag());
        assertEquals(Arrays.asList(Action.ADD_FILTER, Action.FIND_FOR_MESSAGES, Action.SAVE_CONTACT),
                binder.getActions());
        // The more button reports Action.MORE and the first icon reports WRITE_EMAIL, in that
        // click order.
        block.getChildAt(3).performClick();
        block.getChildAt(0).performClick();
        assertEquals(Arrays.asList(Action.MORE, Action.WRITE_EMAIL), selected);

        // Binding the primary action wires its click to the same handler, so the click adds a
        // third entry, and sets the button text to the compose string.
        binder.bindPrimaryAction(Action.WRITE_EMAIL);
        container.findViewById(R.id.primary_action_button).performClick();
        assertEquals(Action.WRITE_EMAIL, selected.get(2));
        assertEquals(activity.getString(R.string.compose),
                ((TextView) container.findViewById(R.id.primary_action_button_text)).getText().toString());
    }

    @Test
    public void layoutFactoryPicksTheFirstArrangementThatFits() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinearLayout container = actionsContainer(activity);
        ContactCardActionsLayoutFactory factory = new ContactCardActionsLayoutFactory();
        // With the block still empty, the factory returns the primary-only arrangement at 360.
        assertEquals(PrimaryOnlyContactCardActionsLayout.class, factory.createLayout(container, 360).getClass());

        LinearLayout block = container.findViewById(R.id.additional_actions_block);
        // Two 48 by 48 icons make the block non-empty, so the other arrangements can be chosen at
        // the widths below.
        for (int i = 0; i < 2; i++) {
            block.addView(new ImageView(activity), new LinearLayout.LayoutParams(48, 48));
        }
        // Two 48dp icons: 300 - 2 * (48 + 8) = 188 leaves the primary button under 240dp; at 360
        // each icon gets (360 - 240) / 2 - 48 = 12 of margin, within 24; at 500 nothing is tight.
        assertEquals(AdditionalActionsContactCardLayout.class, factory.createLayout(container, 300).getClass());
        assertEquals(DistributedContactCardActionsLayout.class, factory.createLayout(container, 360).getClass());
        ContactCardActionsLayout layout = factory.createLayout(container, 500);
        assertEquals(DefaultContactCardActionsLayout.class, layout.getClass());
        // At 500 the formula in the comment above gives (500 - 240) / 2 - 48 = 82, above 24, yet
        // the second icon's applied left margin is 24.
        layout.applyLayout();
        assertEquals(24, ((LinearLayout.LayoutParams) block.getChildAt(1).getLayoutParams()).leftMargin);
    }
}
