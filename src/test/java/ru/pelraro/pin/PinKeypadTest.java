/*
 * Tests PinKeypad against ten plain buttons whose generated ids are passed in by digit, so ids[d]
 * is the button for digit d, and checks that a three-character PinCode throws.
 */
package ru.pelraro.pin;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PinKeypadTest {

    private final LinearLayout parent = new LinearLayout(RuntimeEnvironment.getApplication());
    private final int[] ids = new int[10];

    /**
     * Each call adds ten new buttons to the same parent and overwrites ids, so a test calls it
     * only once.
     */
    private PinKeypad keypad() {
        for (int i = 0; i < 10; i++) {
            Button button = new Button(RuntimeEnvironment.getApplication());
            ids[i] = View.generateViewId();
            button.setId(ids[i]);
            parent.addView(button);
        }
        return new PinKeypad(parent, ids);
    }

    private void tap(int digit) {
        parent.findViewById(ids[digit]).performClick();
    }

    @Test
    public void fourthDigitCompletesOnceAndLaterTapsAreIgnored() {
        PinKeypad keypad = keypad();
        List<PinCode> completed = new ArrayList<>();
        int[] clicks = {0};
        keypad.setPinCompleteListener(completed::add);
        keypad.setExternalClickListener(v -> clicks[0]++);

        // Trace: 1, 2, 3 gives 123, deleteLast leaves 12, then 0 and 9 make 1209 and complete it.
        // The later 5 changes nothing, reaches no listener and does not complete again, so five
        // taps are counted.
        tap(1); tap(2); tap(3);
        keypad.deleteLast();
        tap(0); tap(9); tap(5);

        assertEquals("1209", keypad.getEnteredPin());
        assertEquals(1, completed.size());
        assertEquals(new PinCode("1209"), completed.get(0));
        assertEquals(5, clicks[0]);
    }

    @Test
    public void appendDoesNotCompleteButTheNextTapDoes() {
        PinKeypad keypad = keypad();
        List<PinCode> completed = new ArrayList<>();
        keypad.setPinCompleteListener(completed::add);

        // appendPin fills all four digits without notifying. deleteLast back to three and a tap of
        // 4 give the only completion, and the deletes after it still work, leaving 12.
        keypad.appendPin("1234");
        assertEquals(0, completed.size());
        keypad.deleteLast();
        tap(4);
        keypad.deleteLast();
        keypad.deleteLast();

        assertEquals("12", keypad.getEnteredPin());
        assertEquals(1, completed.size());
    }

    @Test(expected = IllegalArgumentException.class)
    public void pinMustHaveFourCharacters() {
        new PinCode("123");
    }
}
