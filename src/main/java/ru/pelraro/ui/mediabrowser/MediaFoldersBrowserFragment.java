/*
 * Gallery folder-list fragment that takes its navigation icon from the host's toolbar
 * configuration, using the folder icon rather than the media one. newInstance puts the gallery
 * parameters into the fragment arguments. onCreateView fetches the ToolbarManager from the
 * ToolbarHost activity, so getNavigationIconId relies on onCreateView having run first.
 */
package ru.pelraro.ui.mediabrowser;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import ru.pelraro.filemanager.GalleryBaseFragment;
import ru.pelraro.filemanager.GalleryFoldersFragment;
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarHost;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.CastUtils;

@LogConfig(logLevel = Level.D, logTag = "MediaFoldersBrowserFragment")
public class MediaFoldersBrowserFragment extends GalleryFoldersFragment {

    private ToolbarManager toolbarController;

    public static MediaFoldersBrowserFragment newInstance(GalleryBaseFragment.GalleryParams params) {
        MediaFoldersBrowserFragment fragment = new MediaFoldersBrowserFragment();
        // Android keeps fragment arguments when it recreates the fragment, which it cannot do for
        // constructor parameters.
        fragment.setArguments(GalleryFoldersFragment.createArguments(params));
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        FragmentActivity activity = getActivity();
        CastUtils.checkedCastTo(activity, ToolbarHost.class);
        toolbarController = ((ToolbarHost) activity).getToolbarManager();
        return view;
    }

    @Override
    protected int getNavigationIconId() {
        return toolbarController.getToolbarConfiguration().getFolderNavigationIcon();
    }
}
