package ru.pelraro.logic.share;

import android.content.Intent;

/**
 * Turns an incoming share intent into the parameters of a new mail; a failure is kept in the
 * parameters' parsing exception rather than thrown.
 */
public interface ShareParametersParser {

    NewMailParameters parse(Intent intent);
}
