package ru.pelraro.ui.drawers;

import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.my.mail.R;

import ru.pelraro.ui.bottomsheet.BottomDrawerFragment;
import ru.pelraro.ui.fragments.mailbox.FoldersDrawerFragment;
import ru.pelraro.ui.fragments.mailbox.MailsFragment;

/**
 * The main screen's navigation: its content (the letter list, "navigation_drawer_mails") and the
 * folders drawer, which slides up over the list from the bottom sheet container. The drawer goes
 * on the back stack, as the account drawer does, so a drawer hidden by back leaves it.
 */
public class DrawerNavigatorProxy {

    private final FragmentActivity activity;
    private View contentView;

    DrawerNavigatorProxy(FragmentActivity activity) {
        this.activity = activity;
    }

    private FragmentManager getFragmentManager() {
        return activity.getSupportFragmentManager();
    }

    public View getContentView() {
        if (contentView == null) {
            contentView = LayoutInflater.from(activity).inflate(R.layout.slide_stack_activity, null);
        }
        return contentView;
    }

    /**
     * Puts the letter list in place, once; a recreated screen keeps the restored one.
     */
    public void showMails() {
        if (getFragmentManager().findFragmentByTag("navigation_drawer_mails") == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.mails_fragment_container, MailsFragment.newInstance(), "navigation_drawer_mails")
                    .commitAllowingStateLoss();
        }
    }

    public boolean isDrawerOpen() {
        Fragment drawer = getFragmentManager().findFragmentByTag(FragmentDrawerLookup.TAG_FOLDERS_DRAWER);
        return drawer != null && drawer.isAdded() && !drawer.isRemoving();
    }

    public void openDrawer() {
        if (!isDrawerOpen() && !getFragmentManager().isStateSaved()) {
            getFragmentManager().beginTransaction()
                    .add(R.id.bottom_sheet_container, new FoldersDrawerFragment(), FragmentDrawerLookup.TAG_FOLDERS_DRAWER)
                    .addToBackStack(FragmentDrawerLookup.TAG_FOLDERS_DRAWER)
                    .commitAllowingStateLoss();
        }
    }

    public void closeDrawer() {
        Fragment drawer = getFragmentManager().findFragmentByTag(FragmentDrawerLookup.TAG_FOLDERS_DRAWER);
        if (drawer instanceof BottomDrawerFragment) {
            ((BottomDrawerFragment) drawer).collapse();
        }
        if (drawer != null && !getFragmentManager().isStateSaved()) {
            getFragmentManager().popBackStack(FragmentDrawerLookup.TAG_FOLDERS_DRAWER, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    public void hideDrawer() {
        closeDrawer();
    }

    public void toggleDrawer() {
        if (isDrawerOpen()) {
            closeDrawer();
        } else {
            openDrawer();
        }
    }
}
