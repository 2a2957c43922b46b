package ru.pelraro.auth;

import androidx.fragment.app.Fragment;

/**
 * The login activity, asked which of its screens is open; null when that screen is not shown.
 */
public interface AccountSearchHost {

    Fragment findWelcomeFragment();

    Fragment findBindEmailFragment();
}
