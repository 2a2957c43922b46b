package ru.pelraro.ui.dialogs;

import android.content.Context;

import ru.pelraro.logic.content.BaseFolder;
import ru.pelraro.ui.fragments.adapter.folder.base.BaseFoldersListAdapter;

/**
 * A dialog that offers the account's folders (from the subclass's adapter) and hands on the one
 * picked.
 */
public abstract class FolderSelectDialog extends BaseDialog {

    protected abstract BaseFoldersListAdapter createAdapter(Context context);

    protected abstract void onFolderSelected(BaseFolder folder);
}
