/*
 * Plate preferences whose reset zeroes the show count first, so the save inside super.reset
 * persists it.
 */
package ru.pelraro.ui.fragments;

import android.content.Context;

public class LegacyPlatePreferences extends PlatePreferences{


    public LegacyPlatePreferences(final Context context, final String prefix) {
        super(context, prefix);
    }

    @Override
    public void reset() {
        setTimesShown(0);
        super.reset();
    }
}
