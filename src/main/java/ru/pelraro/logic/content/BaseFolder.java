package ru.pelraro.logic.content;

import android.content.Context;

/**
 * A folder as the folder lists show it.
 */
public interface BaseFolder {

    Long getId();

    String getName();

    String getName(Context context);

    int getNestingLevel();

    boolean isAccessRestricted();

    boolean isSubFolder();
}
