package ru.pelraro.filemanager;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;

import ru.pelraro.data.cache.ImageCache;

/**
 * The media gallery of the file manager: a folders page first, a media page for each opened
 * folder on the back stack. The picked files go back as a LinkedHashSet of paths under
 * "EXT_FILE_SET", with their sizes by path under "EXT_FILE_SET_SIZE". Subclasses give the layout,
 * the toolbar and the pages.
 */
public abstract class GalleryActivity extends BaseBrowser {

    /**
     * Boolean extra of the starting intent: whether videos are offered too (default true).
     */
    public static final String EXTRA_WITH_VIDEOS = "extra_with_videos";

    private final LinkedHashSet<SelectedFileInfo> selectedFiles = new LinkedHashSet<>();

    protected abstract int getToolbarTheme();

    protected abstract GalleryFoldersFragment createBrowser(GalleryBaseFragment.GalleryParams params);

    protected abstract int getContainerId();

    protected abstract int getLayoutId();

    protected abstract GalleryMediaFragment createMediaFragment();

    protected abstract void initActionBar();

    /**
     * Where the pages take their navigation icons from.
     */
    protected abstract ImageCache getImageCache();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initActionBar();
        getTheme().applyStyle(getToolbarTheme(), true);
        if (savedInstanceState == null) {
            GalleryBaseFragment.GalleryParams params = new GalleryBaseFragment.GalleryParams(
                    getIntent().getBooleanExtra(EXTRA_WITH_VIDEOS, true), null, null);
            getSupportFragmentManager().beginTransaction()
                    .replace(getContainerId(), createBrowser(params))
                    .commit();
        } else {
            selectedFiles.addAll((ArrayList<SelectedFileInfo>) savedInstanceState.getSerializable("selected_files"));
        }
        getToolbarController().refresh();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("selected_files", new ArrayList<>(selectedFiles));
    }

    public void openMediaFolder(GalleryBaseFragment.GalleryParams params) {
        GalleryMediaFragment fragment = createMediaFragment();
        fragment.setArguments(GalleryBaseFragment.createArguments(params));
        getSupportFragmentManager().beginTransaction()
                .replace(getContainerId(), fragment)
                .addToBackStack(params.getBucketId())
                .commit();
    }

    /**
     * Without multi-select a new pick replaces the previous one.
     */
    public void setFileSelected(SelectedFileInfo file, boolean selected) {
        if (selected) {
            if (!isMultiSelectEnabled()) {
                selectedFiles.clear();
            }
            selectedFiles.add(file);
        } else {
            selectedFiles.remove(file);
        }
    }

    public boolean isFileSelected(SelectedFileInfo file) {
        return selectedFiles.contains(file);
    }

    public void onSelectionChanged() {
        getToolbarController().refresh();
    }

    @Override
    protected int getSelectedCount() {
        return selectedFiles.size();
    }

    @Override
    protected Intent buildResult() {
        LinkedHashSet<String> paths = new LinkedHashSet<>();
        HashMap<String, Long> sizes = new HashMap<>();
        for (SelectedFileInfo file : selectedFiles) {
            paths.add(file.getPath());
            sizes.put(file.getPath(), file.getSize());
        }
        return new Intent().putExtra("EXT_FILE_SET", paths).putExtra("EXT_FILE_SET_SIZE", sizes);
    }
}
