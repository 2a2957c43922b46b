package ru.pelraro.logic.cmd;

import android.content.Context;

import java.io.Serializable;

/**
 * Told how an undoable operation goes: the undo is ready to be offered, it was cancelled, or it
 * runs. Edit operations keep it in their dialog arguments, so it is Serializable.
 */
public interface UndoPreparedListener extends Serializable {

    void onUndoPrepared();

    void onUndoCancelled();

    void onUndoRun(Context context);
}
