/*
 * Callback that receives an authentication error's code and message, plus the color scheme to show
 * it with.
 */
package ru.pelraro.ui.auth.universal;

import ru.pelraro.ui.gradient.ColorScheme;

public interface AuthResultListener {
    void onAuthError(int errorCode, String errorMessage, ColorScheme colorScheme);
}
