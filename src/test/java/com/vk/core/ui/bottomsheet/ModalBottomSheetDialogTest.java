/*
 * Builds a ModalBottomSheetDialog with a plain text view as content and a positive button only,
 * shows it and lets the looper run. It then checks that the negative button is gone, that the
 * positive click reaches the listener once with BUTTON_POSITIVE, and that the content sits one
 * level below the content holder.
 */
package com.vk.core.ui.bottomsheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.vk.core.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ModalBottomSheetDialogTest {

    @Test
    public void positiveButtonCallsListenerAndNegativeWithoutTextIsHidden() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<Integer> clicks = new ArrayList<>();
        ModalBottomSheetDialog dialog = new ModalBottomSheetDialog(activity, 0);
        dialog.setOwnerActivity(activity);
        // The listener receives an int that identifies the button, and clicks::add records it.
        dialog.setPositiveButton("Done", clicks::add);
        TextView content = new TextView(activity);
        dialog.setContentView(content, null);
        dialog.show();
        // Lets the main-looper work posted by show() run before the views are inspected.
        ShadowLooper.idleMainLooper();

        // No negative text was ever set, so that button is GONE rather than just empty.
        assertEquals(android.view.View.GONE, dialog.findViewById(R.id.negative_button).getVisibility());
        dialog.getPositiveButton().performClick();

        assertEquals(1, clicks.size());
        // BUTTON_POSITIVE is DialogInterface's -1, and the cast unboxes the stored Integer so the
        // int overload of assertEquals is used.
        assertEquals(DialogInterface.BUTTON_POSITIVE, (int) clicks.get(0));
        // The content's grandparent is the holder, so exactly one wrapper view lies between them.
        assertSame(dialog.findViewById(R.id.bottom_sheet_content_holder), ((android.view.View) content.getParent()).getParent());
    }
}
