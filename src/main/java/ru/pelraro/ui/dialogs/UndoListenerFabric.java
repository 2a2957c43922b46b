package ru.pelraro.ui.dialogs;

import java.io.Serializable;

import ru.pelraro.logic.cmd.UndoPreparedListener;

/**
 * Makes the undo listener for a move, by target folder, and for "not spam". Dialogs keep it in
 * their arguments, so it is Serializable.
 */
public interface UndoListenerFabric extends Serializable {

    UndoPreparedListener getForFolder(long folderId);

    UndoPreparedListener getNotSpamListener();
}
