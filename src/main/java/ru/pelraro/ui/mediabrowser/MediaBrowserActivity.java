/*
 * Gallery screen that gives the shared gallery activity this app's layout, folder and media
 * fragments, image cache and themed toolbar. initActionBar builds the ToolbarManager that
 * getToolbarTheme and getToolbarManager read, so it must run before either is called. The child
 * fragments fetch this same manager through ToolbarHost. If write access to external storage is
 * not granted, the activity finishes during onCreate.
 */
package ru.pelraro.ui.mediabrowser;

import android.os.Bundle;
import android.view.View;

import com.my.mail.R;

import ru.pelraro.filemanager.GalleryActivity;
import ru.pelraro.filemanager.GalleryBaseFragment;
import ru.pelraro.filemanager.GalleryFoldersFragment;
import ru.pelraro.filemanager.GalleryMediaFragment;
import ru.pelraro.imageloader.ImageLoader2;
import ru.pelraro.data.cache.ImageCache;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.CustomToolbar;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarHelper;
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarHost;
import ru.pelraro.utils.Locator;

/**
 * Галлерея внутреннего файлового менеджера
 *
 */
public class MediaBrowserActivity extends GalleryActivity implements ToolbarHost {

    /**
     * Null until initActionBar runs; supplies the theme and navigation icons used by this activity
     * and by both gallery fragments.
     */
    private ToolbarManager toolbarController;

    private void injectDependencies() {
        StatusBarHelper.applyLeelooStyle(this);
    }

    @Override
    protected int getToolbarTheme() {
        return toolbarController.getToolbarConfiguration().getThemeId();
    }

    @Override
    public ToolbarManager getToolbarManager() {
        return toolbarController;
    }

    @Override
    protected ImageCache getImageCache() {
        // Takes the cache from the image loader registered with Locator for this activity.
        return Locator.from(this).locate(ImageLoader2.class).getLoader().getImageCache();
    }

    @Override
    protected GalleryFoldersFragment createBrowser(GalleryBaseFragment.GalleryParams params) {
        return MediaFoldersBrowserFragment.newInstance(params);
    }

    @Override
    protected int getContainerId() {
        return R.id.gallery_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gallery;
    }

    @Override
    protected GalleryMediaFragment createMediaFragment() {
        return new MediaBrowserFragment();
    }

    @Override
    protected void initActionBar() {
        View statusBarShadow = findViewById(R.id.action_bar_shadow);
        CustomToolbar actionBar = (CustomToolbar) findViewById(R.id.toolbar);
        toolbarController = new ToolbarConfigurator().configure(this, actionBar, statusBarShadow);
        actionBar.setNavigationIcon(toolbarController.getToolbarConfiguration().getNavigationIcon());
        setSupportActionBar(actionBar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectDependencies();
        overridePendingTransition(R.anim.activity_open_in, R.anim.activity_exit_in);
        // The check comes after super.onCreate, so the base setup has already run when the
        // activity finishes.
        if (!Permission.WRITE_EXTERNAL_STORAGE.isGranted(this)) {
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sets the closing animation pair on every pause, matching the opening pair chosen in
        // onCreate.
        overridePendingTransition(R.anim.activity_open_out, R.anim.activity_exit_out);
    }
}
