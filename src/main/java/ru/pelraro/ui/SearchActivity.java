package ru.pelraro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.my.mail.R;

import ru.pelraro.snackbar.SnackbarController;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.toolbar.animation.ToolBarAnimator;
import ru.pelraro.toolbar.animation.ToolBarAnimatorFactory;
import ru.pelraro.ui.dialogs.BaseDialogFragment;
import ru.pelraro.ui.fragments.mailbox.BaseReplyMenuFragment;
import ru.pelraro.ui.fragments.mailbox.MailsAbstractFragment;
import ru.pelraro.ui.fragments.mailbox.ReplyMenuFragment;
import ru.pelraro.ui.fragments.mailbox.SearchMailsFragment;
import ru.pelraro.ui.fragments.mailbox.ToolbarConfigurationProvider;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.view.RelativeLayoutPosition;
import ru.pelraro.ui.fragments.view.toolbar.theme.ToolbarConfiguration;
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarThemeProvider3;

/**
 * The search screen: shows SearchMailsFragment, which takes the query and the search kind
 * (extra_search_query, extra_search_type) from its arguments, the extras of this screen's intent.
 * A letter found opens in the screen's own mail view on two panes, else in the reading screen.
 */
public class SearchActivity extends TwoPanelActivity implements TextListener, BaseDialogFragment.ResultCallback,
        ToolbarConfigurationProvider, SnackbarController {

    private static final String TAG_SEARCH = "search_mails_fragment";

    private ToolBarAnimator titleBar;
    private ToolBarAnimator.Listener titleBarState;
    private ToolbarConfiguration toolbarConfiguration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        toolbarConfiguration = new ToolbarThemeProvider3(getApplicationContext()).createConfiguration();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        // After recreation the fragment manager has restored the fragment with its own state.
        if (savedInstanceState == null) {
            SearchMailsFragment fragment = new SearchMailsFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.search_fragment_container, fragment, TAG_SEARCH)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * The search list's bars take the app's toolbar look.
     */
    @Override
    public ToolbarConfiguration getToolbarConfiguration() {
        return toolbarConfiguration;
    }

    @Override
    protected MailsAbstractFragment getMailsListFragment() {
        return (MailsAbstractFragment) getSupportFragmentManager().findFragmentByTag(TAG_SEARCH);
    }

    @Override
    public void onBackPressed() {
        // The list ends a selection of the found letters first, as the main screen's list does.
        if (getMailsListFragment() != null && getMailsListFragment().onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected ViewGroup getMailViewContainer() {
        return (ViewGroup) findViewById(R.id.mail_view_fragment_container);
    }

    @Override
    protected RelativeLayoutPosition getRootContainer() {
        return (RelativeLayoutPosition) findViewById(R.id.container);
    }

    @Override
    protected ViewGroup getFloatingMenuContainer() {
        return (ViewGroup) findViewById(R.id.floating_menu_fragment_container);
    }

    @Override
    protected BaseReplyMenuFragment.Mode getReplyMenuMode() {
        return BaseReplyMenuFragment.Mode.FLOATING_ACTION_BUTTON;
    }

    @Override
    protected BaseReplyMenuFragment createReplyMenuFragment() {
        return new ReplyMenuFragment();
    }

    /**
     * The search fragment's toolbar, moved with the list; made once the fragment's view exists.
     */
    @Override
    public ToolBarAnimator getTitleBar() {
        if (titleBar == null) {
            titleBar = ToolBarAnimatorFactory.create(findViewById(R.id.container),
                    findViewById(R.id.toolbar_layout), BaseSettingsActivity.isTablet(this));
        }
        return titleBar;
    }

    @Override
    public ToolBarAnimator.Listener getTitleBarState() {
        if (titleBarState == null) {
            titleBarState = new ToolBarAnimator.SimpleCallback() {
                @Override
                public void onVisibilityChanged(boolean hide) {
                    getTitleBar().update(hide, hide && getMailView() != null);
                }
            };
        }
        return titleBarState;
    }

    /**
     * The search fragment shows the query in its own toolbar; the window title follows it.
     */
    @Override
    public void onTextEntered(String text) {
        setTitle(text);
    }

    /**
     * An edit of the found letters (move, spam, delete) answered by its dialog: the opened letter
     * closes when the edit touched it.
     */
    @Override
    public void handleResult(RequestCode requestCode, int resultCode, Intent data) {
        onRequestResult(requestCode, resultCode, data);
    }

    @Override
    protected void onRequestResult(RequestCode requestCode, int resultCode, Intent data) {
        // An edit of the letter that closed the read screen hands its undo back here.
        if (requestCode == RequestCode.READ_MAIL && getMailsListFragment() != null) {
            getMailsListFragment().handleUndoIntent(data);
        }
        super.onRequestResult(requestCode, resultCode, data);
    }

    /**
     * The list's undo and notices show in the search fragment's own snackbar place.
     */
    private SnackbarController getSnackbarTarget() {
        return (SnackbarController) getMailsListFragment();
    }

    @Override
    public boolean enqueue(SnackbarParams params) {
        return getSnackbarTarget().enqueue(params);
    }

    @Override
    public void dismiss2(SnackbarParams params) {
        getSnackbarTarget().dismiss2(params);
    }

    @Override
    public void replace2(SnackbarParams oldParams, SnackbarParams newParams) {
        getSnackbarTarget().replace2(oldParams, newParams);
    }
}
