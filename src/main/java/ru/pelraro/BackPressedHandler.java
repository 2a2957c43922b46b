package ru.pelraro;

import android.app.Activity;
import android.view.KeyEvent;

/**
 * Turns a back key press into onBackPressed only when both the key down and the key up reached
 * this screen, so a key up left over from the previous screen does not close this one.
 */
public class BackPressedHandler {

    private boolean backKeyDown;

    public void handleKeyDown(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            backKeyDown = event.getRepeatCount() == 0 || backKeyDown;
        }
    }

    /**
     * Returns true when the key up was a back press and onBackPressed was called.
     */
    public boolean handleKeyUp(KeyEvent event, Activity activity) {
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        boolean pressedHere = backKeyDown && !event.isCanceled();
        backKeyDown = false;
        if (pressedHere) {
            activity.onBackPressed();
        }
        return pressedHere;
    }
}
