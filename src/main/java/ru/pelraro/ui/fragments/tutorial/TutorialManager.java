package ru.pelraro.ui.fragments.tutorial;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import ru.pelraro.ui.fragments.tutorial.pulsarView.PulsarStrategy;
import ru.pelraro.ui.fragments.tutorial.pulsarView.PulsarStrategyFactory;
import ru.pelraro.utils.Locator;

/**
 * Keeps whether the edit-mode and quick-actions tutorials may still be shown (in the default
 * preferences, so a dismissed tutorial stays off) and whether the edit-mode tutorial was started in
 * this process.
 */
public class TutorialManager {

    private static final String KEY_EDIT_MODE_TUTORIAL_ENABLED = "edit_mode_tutorial_enabled";
    private static final String KEY_QUICK_ACTIONS_TUTORIAL_ENABLED = "quick_actions_tutorial_enabled";

    private final Context context;
    private final SharedPreferences preferences;
    private boolean editModeTutorialStarted;

    public TutorialManager(Context context) {
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static TutorialManager getInstance(Context context) {
        return Locator.from(context).locate(TutorialManager.class);
    }

    public static TutorialManager from(Context context) {
        return getInstance(context);
    }

    /**
     * Turns both tutorials on or off for good.
     */
    public void setEnabled(boolean enabled) {
        setEditModeTutorialEnabled(enabled);
        setQuickActionsTutorialEnabled(enabled);
    }

    /**
     * Edit mode was entered by the user (avatar tap or long click): the edit-mode tutorial starts.
     */
    public void show() {
        editModeTutorialStarted = true;
    }

    public boolean isEditModeTutorialStarted() {
        return editModeTutorialStarted;
    }

    public boolean isEditModeTutorialEnabled() {
        return preferences.getBoolean(KEY_EDIT_MODE_TUTORIAL_ENABLED, true);
    }

    public void setEditModeTutorialEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_EDIT_MODE_TUTORIAL_ENABLED, enabled).apply();
        if (!enabled) {
            editModeTutorialStarted = false;
        }
    }

    public void setQuickActionsTutorialEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_QUICK_ACTIONS_TUTORIAL_ENABLED, enabled).apply();
    }

    /**
     * The pulse drawn around the avatar the tutorial points at.
     */
    public PulsarStrategy createPulsarStrategy(AvatarParams params) {
        return new PulsarStrategyFactory.AvatarStrategyFactory().createStrategy(params, context);
    }

    public enum EditModeTutorialType {
        LIST,
        SLIDE
    }
}
