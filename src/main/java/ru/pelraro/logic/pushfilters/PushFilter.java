package ru.pelraro.logic.pushfilters;

import android.os.Parcelable;

/**
 * A push notification filter: what kind of items it covers, its title and whether it is on.
 */
public interface PushFilter extends Parcelable {

    Long getId();

    Type getFilterType();

    String getTitle();

    boolean getState();

    enum Type {
        FOLDER
    }
}
