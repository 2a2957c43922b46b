package ru.pelraro.ui.dialogs;

import ru.pelraro.logic.content.EditorFactory;

/**
 * A dialog that acts on the items its editor factory names (mark, move, delete).
 */
public interface EditorFactoryDialog {

    EditorFactory getEditorFactory();
}
