package ru.pelraro.logic.cmd;

import android.content.Context;

/**
 * Told how an undoable operation goes: the undo is ready to be offered, it was cancelled, or it
 * runs.
 */
public interface UndoPreparedListener {

    void onUndoPrepared();

    void onUndoCancelled();

    void onUndoRun(Context context);
}
