/*
 * Receives a step's outcome as the color scheme to apply next.
 */
package ru.pelraro.ui.auth.universal.screen;

import ru.pelraro.ui.gradient.ColorScheme;

public interface AuthStepListener {
    void onStepResult(ColorScheme colorScheme);
}
