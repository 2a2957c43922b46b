/*
 * Media grid fragment that adds multi-selection and the host's navigation icon to the shared
 * gallery media view. When the host enables multi-select, a MediaSelectionListener links the
 * selector view group to the RecyclerView. Each select or deselect maps an id to an adapter
 * position and turns that row's thumbnail into a SelectedFileInfo. It then updates the selection
 * controller, redraws the row and signals the change.
 */
package ru.pelraro.ui.mediabrowser;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import ru.pelraro.filemanager.BaseBrowser;
import ru.pelraro.filemanager.GalleryMediaFragment;
import ru.pelraro.filemanager.SelectedFileInfo;
import ru.pelraro.ui.fragments.view.MultiSelectViewGroup;
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarHost;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.CastUtils;

@LogConfig(logLevel = Level.D, logTag = "MediaBrowserFragment")
public class MediaBrowserFragment extends GalleryMediaFragment {

    private ToolbarManager toolbarController;

    /**
     * Ids are adapter item ids when the adapter has stable ids, and plain adapter positions
     * otherwise. itemIdOf and getAdapterPositionForId convert in matching ways, which keeps them
     * consistent.
     */
    private class MediaSelectionListener extends MultiSelectViewGroup.ViewGroupSelectable<RecyclerView> {
        public MediaSelectionListener(RecyclerView recyclerView) {
            super(recyclerView);
        }

        private void setItemSelected(long position, boolean isSelected) {
            int adapterPosition = getAdapterPositionForId(position);
            SelectedFileInfo fileInfo = getFileInfo(adapterPosition);
            getSelectionController().setFileSelected(fileInfo, isSelected);
            getView().getAdapter().notifyItemChanged(adapterPosition);
            // Runs only after the controller has recorded the new state for this file.
            getSelectionController().onSelectionChanged();
        }

        private SelectedFileInfo getFileInfo(int adapterPosition) {
            return SelectedFileInfo.fromThumbnail(((GalleryMediaFragment.MediaAdapter) getView().getAdapter()).getThumbnail(adapterPosition));
        }

        private int getAdapterPositionForId(long id) {
            if (getView().getAdapter().hasStableIds()) {
                // With stable ids, the row must currently have a view holder, because
                // findViewHolderForItemId returns null for an id whose row is not laid out.
                return getView().findViewHolderForItemId(id).getAdapterPosition();
            }
            // Without stable ids, the id already is the position: id 4 means row 4.
            return (int) id;
        }

        @Override
        public void select(long id) {
            setItemSelected(id, true);
        }

        @Override
        public boolean isSelected(long position) {
            return getSelectionController().isFileSelected(getFileInfo(getAdapterPositionForId(position)));
        }

        @Override
        public void deselect(long id) {
            setItemSelected(id, false);
        }

        @Override
        protected long itemIdOf(View view) {
            int adapterPosition = getView().getChildViewHolder(view).getAdapterPosition();
            if (getView().getAdapter().hasStableIds()) {
                return getView().getAdapter().getItemId(adapterPosition);
            }
            return adapterPosition;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        MultiSelectViewGroup multiSelectViewGroup = (MultiSelectViewGroup) view.findViewById(R.id.selector);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // The host activity must be a BaseBrowser for this cast.
        multiSelectViewGroup.setSelectable(((BaseBrowser) getActivity()).isMultiSelectEnabled() ? new MediaSelectionListener(recyclerView) : null);

        FragmentActivity activity = getActivity();
        CastUtils.checkedCastTo(activity, ToolbarHost.class);
        // Read here, so getNavigationIconId works only after onCreateView has run.
        toolbarController = ((ToolbarHost) activity).getToolbarManager();

        return view;
    }

    @Override
    protected int getNavigationIconId() {
        return toolbarController.getToolbarConfiguration().getNavigationIcon();
    }
}
