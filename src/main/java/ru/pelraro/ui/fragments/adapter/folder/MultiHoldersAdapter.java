/*
 * Folder list adapter whose rows use different holders by item type. Each row's view type is the
 * ordinal of its item's type enum.
 */
package ru.pelraro.ui.fragments.adapter.folder;

import android.view.View;

import ru.pelraro.logic.content.FolderListItem;
import ru.pelraro.ui.fragments.adapter.folder.base.BaseFolderAdapter;
import ru.pelraro.ui.fragments.adapter.folder.base.BaseHolder;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "MultiHoldersAdapter", logLevel = Level.V)
public class MultiHoldersAdapter extends BaseFolderAdapter<FolderListItem, BaseHolder<FolderListItem>> {

    public void setupListeners(View view) {
        // Footer setup is delegated to the companion helper, which is given this adapter.
        BaseFolderAdapter.Companion.updateFooterView(view, this);
    }


    @Override
    public int getItemViewType(int pos) {
        // Ordinals follow the enum's declaration order, so reordering its constants changes the
        // view type numbers.
        return getItem(pos).getType().ordinal();
    }
}
