package ru.pelraro.ui.drawers;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Finds the main screen's drawers among its fragments: the folders drawer ("folders_drawer") and
 * the account drawer ("account_drawer") that opens over it.
 */
public class FragmentDrawerLookup implements DrawerDelegate {

    public static final String TAG_FOLDERS_DRAWER = "folders_drawer";
    public static final String TAG_ACCOUNT_DRAWER = "account_drawer";

    private final FragmentActivity activity;

    public FragmentDrawerLookup(FragmentActivity activity) {
        this.activity = activity;
    }

    private boolean isShown(String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isAdded() && !fragment.isRemoving();
    }

    /**
     * The account drawer, or null while it is not open.
     */
    @SuppressWarnings("unchecked")
    public <T extends Fragment> T getDrawerFragment() {
        return (T) activity.getSupportFragmentManager().findFragmentByTag(TAG_ACCOUNT_DRAWER);
    }

    public boolean isAccountDrawerOpened() {
        return isShown(TAG_ACCOUNT_DRAWER);
    }

    /**
     * A drawer covers the list, so it takes back presses first.
     */
    public boolean isDrawerExpanded() {
        return isOpened();
    }

    @Override
    public boolean isFoldersDrawerShown() {
        return isShown(TAG_FOLDERS_DRAWER);
    }

    @Override
    public boolean isAccountDrawerShown() {
        return isAccountDrawerOpened();
    }
}
