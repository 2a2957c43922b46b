/*
 * Checks VkBaseAlertDialog.Builder in three ways: a custom view is placed directly into the card's
 * content container, requireText keeps the positive button off while the input is blank, and a
 * second input dialog starts without the first one's requireText and runs its input configurator
 * once. Each test gets a fresh resumed activity from the field initialiser.
 */
package com.vk.core.dialogs.alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.vk.core.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class VkBaseAlertDialogTest {

    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    @Test
    public void customViewGoesIntoTheCardLayout() {
        TextView content = new TextView(activity);
        // show() builds the dialog and returns it as an AlertDialog, so the tests can look up its
        // views by id.
        AlertDialog dialog = new VkBaseAlertDialog.Builder(activity).setTitle("Title").setView(content).show();

        // Parent identity shows the view was added into customContent itself, with no wrapper
        // between them.
        assertSame(dialog.findViewById(R.id.customContent), content.getParent());
    }

    @Test
    public void requiredTextKeepsPositiveButtonOffWhileBlank() {
        // Text made only of spaces counts as blank, so the button starts disabled. The later " a "
        // has a non-space character and enables it.
        AlertDialog dialog = new VkBaseAlertDialog.Builder(activity).asInput()
                .setInputText("  ")
                .requireText()
                .setPositiveBtn("Send", (d, text) -> Unit.INSTANCE)
                .show();
        TextView positive = dialog.findViewById(R.id.tv_positive_btn);
        EditText input = dialog.findViewById(R.id.input_text);

        assertFalse(positive.isEnabled());
        // The button changes with no other call, so the dialog watches the input's text.
        input.setText(" a ");
        assertTrue(positive.isEnabled());
    }

    @Test
    public void laterInputDialogStartsWithoutEarlierFlagsAndRunsItsConfigurator() {
        // The first dialog turns requireText on and is dismissed. If that flag carried over to the
        // next builder, its positive button would start disabled.
        new VkBaseAlertDialog.Builder(activity).asInput().requireText().show().dismiss();
        // A one-element array serves as a counter, because a Java lambda can only capture
        // effectively final locals.
        int[] configured = {0};
        AlertDialog dialog = new VkBaseAlertDialog.Builder(activity).asInput()
                .setPositiveBtn("Send", (d, text) -> Unit.INSTANCE)
                .setupInputView((input, message) -> { configured[0]++; return Unit.INSTANCE; })
                .show();
        TextView positive = dialog.findViewById(R.id.tv_positive_btn);

        assertTrue(positive.isEnabled());
        // Exactly 1 means the configurator ran once per show.
        assertEquals(1, configured[0]);
    }
}
