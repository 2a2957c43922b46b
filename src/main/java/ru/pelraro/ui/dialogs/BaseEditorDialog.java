package ru.pelraro.ui.dialogs;

import android.os.Bundle;

import com.my.mail.R;

import ru.pelraro.logic.content.EditorFactory;

/**
 * A progress dialog that runs an edit (mark, move) of the items its editor factory names, from the
 * moment it is set up.
 */
public abstract class BaseEditorDialog extends MessageDialog implements EditorFactoryDialog {

    private static final String EXTRA_EDITOR_FACTORY = "editor_factory";

    public static Bundle createEditorArguments(EditorFactory editorFactory) {
        Bundle arguments = createArguments(R.string.loading_progress, R.string.loading_progress);
        arguments.putSerializable(EXTRA_EDITOR_FACTORY, editorFactory);
        return arguments;
    }

    @Override
    public EditorFactory getEditorFactory() {
        return (EditorFactory) getArguments().getSerializable(EXTRA_EDITOR_FACTORY);
    }
}
