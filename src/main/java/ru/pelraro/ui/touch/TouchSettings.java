package ru.pelraro.ui.touch;

import android.content.Context;

/**
 * The touch settings of a quick action; none are read yet.
 */
public class TouchSettings {

    public TouchSettings(Context context) {
    }
}
