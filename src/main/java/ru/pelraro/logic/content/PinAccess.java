package ru.pelraro.logic.content;

import android.content.Context;

import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.pin.PinValidationService;
import ru.pelraro.utils.Locator;

/**
 * Access check for the PIN: passes when no PIN is set, or when it was entered since the app came
 * to the foreground; else the refused request waits for the PIN screen.
 */
public class PinAccess {

    private final Context context;

    public PinAccess(Context context) {
        this.context = context;
    }

    public void check() throws PinAccessException {
        if (CommonDataManager.from(context).getPinSettings().hasPin()
                && !Locator.locate(context, PinValidationService.class).isValidated()) {
            throw new PinAccessException();
        }
    }

    public static class PinAccessException extends AccessibilityException {
    }
}
