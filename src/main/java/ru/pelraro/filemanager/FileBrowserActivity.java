/*
 * The activity owns the single set of picked paths, and the fragments reach it through the picker
 * and loader interfaces it implements. Opening a folder swaps in a new fragment and shows the
 * toolbar again. Callers that change many picks at once bracket them with beginSelectionUpdate and
 * updateSelectionState, so the title is refreshed only once. The picks are kept across recreation
 * through the saved instance state. The done action in BaseBrowser then returns them in the order
 * they were picked.
 */
package ru.pelraro.filemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import ru.pelraro.toolbar.animation.ToolBarAnimator;
import ru.pelraro.toolbar.behavior.animator.ToolBarAnimationListener;

/**
 * Browses the device's folders with FileBrowserFragment, one fragment a folder on the back stack,
 * and hands the picked file paths back under "EXT_FILE_SET". The toolbar slides away while the
 * list scrolls down.
 */
public class FileBrowserActivity extends BaseBrowser implements FilePickerPresenterImpl<String>, MailItemsLoader<String> {

    /**
     * Insertion order is kept and a repeated pick is stored once. The saved state and the result
     * list both follow this order.
     */
    private final LinkedHashSet<String> selectedPaths = new LinkedHashSet<>();

    /**
     * True only between beginSelectionUpdate and updateSelectionState. While it is set,
     * setSelected skips the per-item toolbar refresh.
     */
    private boolean updatingSelection;

    private Toolbar toolbar;

    private View selectAllView;

    private ToolBarAnimator toolBarAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attach_file_browser);
        toolbar = findViewById(R.id.attach_browser_toolbar);
        selectAllView = findViewById(R.id.attach_select_all);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Swiping and dismissing are turned off and showing is always allowed. The listener below
        // turns show and hide into a slide of the toolbar.
        toolBarAnimator = new ToolBarAnimator(toolbar, 0) {
            @Override
            protected boolean canSwipe() {
                return false;
            }

            @Override
            protected boolean canDismiss() {
                return false;
            }

            @Override
            protected boolean canShow() {
                return true;
            }

            @Override
            public int getCount() {
                return 0;
            }

            @Override
            public void onAttach() {
            }
        };
        toolBarAnimator.addListener(new ToolBarAnimationListener() {
            @Override
            public void onToolBarShown() {
                toolbar.animate().translationY(0);
            }

            @Override
            public void onToolBarHidden() {
                // Moves the toolbar up by exactly its own height, so it sits just above the
                // screen. Showing sets the translation back to zero.
                toolbar.animate().translationY(-toolbar.getHeight());
            }
        });
        // After recreation the fragment manager restores the folder fragments and the back stack
        // on its own, so only the picks need restoring. The cast expects the ArrayList that
        // onSaveInstanceState stored.
        if (savedInstanceState != null) {
            selectedPaths.addAll((ArrayList<String>) savedInstanceState.getSerializable("selected_paths"));
        } else {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.attach_browser_container, FileBrowserFragment.newInstance(null, null))
                    .commit();
        }
        // Brings the title in line with the restored pick count, or shows the plain title when
        // nothing is picked.
        getToolbarController().refresh();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copied into an ArrayList because that is the type onCreate casts it back to.
        outState.putSerializable("selected_paths", new ArrayList<>(selectedPaths));
    }

    public ToolBarAnimator getToolBarAnimator() {
        return toolBarAnimator;
    }

    public void setCurrentFolderPath(String path) {
        toolbar.setSubtitle(path);
    }

    /**
     * The list runs under the toolbar, so its first row keeps clear of it.
     */
    public int getListTopPadding() {
        // The toolbar's height dimension doubles as the list's top padding.
        return getResources().getDimensionPixelSize(R.dimen.attach_browser_toolbar_height);
    }

    public int getListBottomPadding() {
        return getResources().getDimensionPixelSize(R.dimen.attach_browser_list_bottom_padding);
    }

    @Override
    public void openFolder(String folder) {
        // A folder opened while the toolbar is slid away starts with the toolbar visible.
        toolBarAnimator.setToolBarShown(true);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.attach_browser_container, FileBrowserFragment.newInstance(folder, null))
                .addToBackStack(folder)
                .commit();
    }

    @Override
    public boolean isSelected(String item) {
        return selectedPaths.contains(item);
    }

    /**
     * Without multi-select a new pick replaces the previous one.
     */
    @Override
    public void setSelected(String item, boolean selected) {
        // Example: with multi-select off, picking A and then B leaves only {B}. Dropping a pick
        // removes just that path.
        if (selected) {
            if (!isMultiSelectEnabled()) {
                selectedPaths.clear();
            }
            selectedPaths.add(item);
        } else {
            selectedPaths.remove(item);
        }
        if (!updatingSelection) {
            getToolbarController().refresh();
        }
    }

    @Override
    public void beginSelectionUpdate() {
        updatingSelection = true;
    }

    @Override
    public void updateSelectionState() {
        // Ends a batch and refreshes the title and the attach action once for all the changes in
        // it.
        updatingSelection = false;
        getToolbarController().refresh();
    }

    @Override
    public void setSelectAllClickListener(View.OnClickListener listener) {
        selectAllView.setOnClickListener(listener);
    }

    @Override
    public void setSelectAllEnabled(boolean enabled) {
        // The select-all control shows only when the fragment enables it and multi-select is
        // allowed.
        selectAllView.setVisibility(enabled && isMultiSelectEnabled() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getSelectedCount() {
        return selectedPaths.size();
    }

    @Override
    protected Intent buildResult() {
        // Returns the paths as an ArrayList in pick order. BaseBrowser sets this as the result and
        // finishes the activity.
        return new Intent().putStringArrayListExtra("EXT_FILE_SET", new ArrayList<>(selectedPaths));
    }
}
