package ru.pelraro.ui.fragments;

import android.app.Application;
import android.content.Context;

import ru.pelraro.ui.fragments.view.showcase.ShowcaseLauncher;

/**
 * Forgets the per-version UI state the screens' fragments keep, when the app is upgraded: the
 * showcases already shown, so a new version greets again.
 */
public final class FragmentStateCleaner {

    private FragmentStateCleaner() {
    }

    public static void clear(Application application) {
        application.getSharedPreferences(ShowcaseLauncher.PREFERENCES, Context.MODE_PRIVATE)
                .edit()
                .clear()
                .apply();
    }
}
