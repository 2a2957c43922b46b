package ru.pelraro.ui.fragments.utils;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * A toolbar's navigation button: goes back as the activity's back press does (nothing once the
 * screen has no activity).
 */
public class BackNavigationListener implements View.OnClickListener {

    @Nullable
    private final Activity activity;

    public BackNavigationListener(@Nullable Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity != null) {
            activity.onBackPressed();
        }
    }
}
