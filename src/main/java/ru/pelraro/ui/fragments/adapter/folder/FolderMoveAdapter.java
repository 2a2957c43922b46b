/*
 * Lists mail folders as move targets and disables the rows whose folder ids were passed in at
 * construction. The ids are copied into a private list, so later changes to the caller's list do
 * not change which rows are enabled; a null list disables nothing.
 */
package ru.pelraro.ui.fragments.adapter.folder;

import android.content.Context;
import android.view.View;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.ui.fragments.adapter.folder.base.BaseFoldersListAdapter;

public class FolderMoveAdapter extends BaseFoldersListAdapter<MailBoxFolder, BaseFoldersListAdapter.ViewHolder> {

    private final List<Long> disabledIds = new ArrayList<Long>();

    public FolderMoveAdapter(Context context, List<Long> disabledIds) {
        super(context, R.layout.folder_move_list_item);
        if (disabledIds != null) {
            this.disabledIds.addAll(disabledIds);
        }
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        // Returns a bare holder; the base getView then fills its icon and label fields.
        return new ViewHolder();
    }

    @Override
    public boolean isEnabled(int position) {
        // contains compares boxed Long values, so folder id 5 is disabled when the list holds 5L.
        final long id = getItem(position).getId();
        return !disabledIds.contains(id);
    }

    @Override
    protected void fillHolder(final MailBoxFolder folder, final View view, int position, final ViewHolder holder) {
        super.fillHolder(folder, view, position, holder);
        // Puts the row view in the same enabled state that isEnabled reports, after the base class
        // has bound it.
        view.setEnabled(isEnabled(position));
    }
}
