/*
 * Main mail-list screen. onCreate builds the toolbar, theme animator, backdrop, snackbar presenter
 * and drawer navigation. Back, home and menu-key presses then go through an ActionBarConfig mode,
 * which is either the normal list or a meta-thread folder opened from an intent. The mode lives in
 * actionBarConfig, is saved in the instance state, and returns to STANDARD on account changes or
 * when resuming outside a meta folder. Snackbar calls go to the list fragment once it has
 * attached, and to the screen's own presenter before that. onResume registers mailbox, profile and
 * data listeners, which onPause removes, and queues two access events: one checks the privacy
 * agreement and syncs newsletters and folders for each account, the other offers a dialog for
 * outdated unsent letters.
 */
package ru.pelraro.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.my.mail.R;
import com.nobu_games.android.view.web.MailWebView;

import java.lang.ref.WeakReference;
import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.ResultObserver;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.logic.appupdates.AppUpdateFlowType;
import ru.pelraro.logic.appupdates.AppUpdateListener;
import ru.pelraro.logic.appupdates.BaseAppUpdateManager;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessCallHandler;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.ContentDataObserver;
import ru.pelraro.logic.content.FolderTypes;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.MailContentManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.OnMailItemSelectedListener;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.DataManagerImpl;
import ru.pelraro.logic.design.BackgroundDesign;
import ru.pelraro.logic.design.DesignProvider;
import ru.pelraro.logic.design.ThemeListener;
import ru.pelraro.logic.design.ThemeManager;
import ru.pelraro.logic.design.theme.ThemeImageView;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.permissions.PermissionRequester;
import ru.pelraro.portal.kit.backdrop.ViewDelegate;
import ru.pelraro.portal.kit.theme.ThemeBean;
import ru.pelraro.snackbar.QueuedSnackBarUpdater;
import ru.pelraro.snackbar.SnackbarController;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.ui.bottomsheet.BottomSheetActions;
import ru.pelraro.ui.bottomsheet.BottomDrawerFragment;
import ru.pelraro.ui.bottomsheet.BottomSheetProvider;
import ru.pelraro.ui.bottomsheet.WindowStatusController;
import ru.pelraro.ui.dialogs.EntityAction;
import ru.pelraro.ui.dialogs.OutdatedSendingDialog;
import ru.pelraro.ui.dialogs.PrivacyAgreementChangedDialog;
import ru.pelraro.ui.drawers.DrawerDelegate;
import ru.pelraro.ui.drawers.DrawerNavigatorFactory;
import ru.pelraro.ui.drawers.DrawerNavigatorProxy;
import ru.pelraro.ui.drawers.FragmentDrawerLookup;
import ru.pelraro.ui.fragments.adapter.BannerListenerHub;
import ru.pelraro.ui.fragments.mailbox.AccountsDrawerFragment;
import ru.pelraro.ui.fragments.mailbox.BaseReplyMenuFragment;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.mailbox.MailViewReplyMenuFragment;
import ru.pelraro.ui.fragments.mailbox.MailsAbstractFragment;
import ru.pelraro.ui.fragments.mailbox.MailsFragment;
import ru.pelraro.ui.fragments.mailbox.MailsFragmentHost;
import ru.pelraro.ui.fragments.mailbox.ReplyMessageMenuFragment;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;
import ru.pelraro.ui.TutorialController;
import ru.pelraro.ui.fragments.view.RelativeLayoutPosition;
import ru.pelraro.ui.popup.ListenerGroup;
import ru.pelraro.ui.popup.email.NewEmailPopup;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter;
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarBinder;
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarHost;
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarManager;
import ru.pelraro.ui.fragments.tutorial.editmode.TutorialCallbacks;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarHelper;
import ru.pelraro.ui.fragments.view.statusbar.SlideStackStatusBarStyle;
import ru.pelraro.ui.fragments.view.toolbar.bottom.HiddenViewsIdProvider;
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarAnimator;
import ru.pelraro.ui.fragments.view.toolbar.theme.ToolbarConfiguration;
import ru.pelraro.ui.fragments.view.toolbar.theme.ToolbarConfigurationFactory;
import ru.pelraro.ui.snackbar.SnackbarPresenter;
import ru.pelraro.util.PrivacyAgreementManager;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.CastUtils;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.ScreenUtils;
import ru.pelraro.utils.init.AppInitializer;
import ru.pelraro.toolbar.animation.ToolBarAnimator;
import ru.pelraro.toolbar.animation.ToolBarAnimatorFactory;

@LogConfig(logLevel = Level.D, logTag = "SlideStackActivity")
public class SlideStackActivity extends TwoPanelActivity
        implements MailboxProfileListener, IdListener, OnMailItemSelectedListener,
        EnabledStateListener, TutorialHost, MainScreenCallbacks, MailViewProvider, TextListener,
        MailWebView.ActionModeListener, BaseReplyMenuFragment.ReplyMenuHost, BannerListenerHub.QuickActionListener,
        MailContentManager.LogoutListener, MailContentManager.ProfileEventListener, SnackbarController,
        MailContentManager.SimpleAction, SnackbarHost, ToolbarHost, DrawableListener,
        ContentStateListener, PortalKitProvider, CoordinatorLayoutProvider, ThemeListener, MailsFragmentHost,
        MailContentManager.ActionCallback, BottomSheetProvider, Refreshable, MailContentManager.MailboxListener,
        MailContentManager.ProfileAddedListener {

    private static final Log LOG = Log.getLog(SlideStackActivity.class);

    /**
     * Created before super.onCreate, and returned by both getTutorialController and
     * getTutorialCallbacks.
     */
    private EditModeTutorialController tutorialController;
    private BackdropController backdropController;
    /**
     * Built lazily by getTitleBar over the toolbar layout. It is replaced with one over the action
     * mode bar when a web view action mode starts, and rebuilt over the toolbar layout when that
     * mode ends.
     */
    private ToolBarAnimator toolBarAnimator;
    /**
     * Created lazily by getTitleBarState and kept for the activity's life.
     */
    private ToolBarAnimator.Listener panelCallback;

    /**
     * Cached on the list fragment's first attach and null until then. While it is null, snackbars
     * go to snackbarManager and getMailsListFragment returns null.
     */
    private MailsFragment mailsFragment;
    /**
     * Only created when two panes are shown on a large screen. When null, getTopOffset adds no
     * status bar height.
     */
    private StatusBarInsetHelper statusBarInsetHelper;
    private FadableViewsController fadableViewsController;

    /**
     * The current back/home behaviour: STANDARD for ordinary folders, META_THREADS while a
     * meta-thread folder opened from an intent is shown. It is written to the saved state in
     * onSaveInstanceState and read back in onCreate.
     */
    private ActionBarConfig actionBarConfig = ActionBarConfig.STANDARD;
    private ToolbarManager toolbarController;
    private BottomSheetActions bottomSheet;
    private AppUpdateListener appUpdateListener;
    private CustomToolbar toolbar;
    private ToolbarConfiguration toolbarTheme;
    private CoordinatorLayout coordinatorLayout;
    private ThemeToolbarAnimator themeAnimator;
    private QueuedSnackBarUpdater snackbarManager;
    private BaseAppUpdateManager appUpdateManager;
    private BackgroundDesign defaultTheme;
    private DesignProvider designManager;
    /**
     * This activity wrapped in a weak reference: the form in which it is registered with and
     * notified by the theme manager.
     */
    private WeakReference<ThemeListener> designListener;
    private PermissionRequester permissionRequester;
    /**
     * Finds the bottom drawer fragments. Created before super.onCreate, and asked on back presses
     * and refresh requests.
     */
    private FragmentDrawerLookup drawerDelegate;
    private DrawerNavigatorProxy navigationHelper;
    /**
     * Shared with the new letter popup. It gets the first say on back presses after the expanded
     * drawer, and is destroyed in onDestroy.
     */
    private final ListenerGroup popupListeners = new ListenerGroup();
    private NewEmailPopup newLetterPopup;

    /**
     * Registered in onResume and removed in onPause. Every content change re-sends the current
     * design theme to this screen.
     */
    private final ContentDataObserver dataObserver = new ContentDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            applyDesignTheme();
        }
    };

    /**
     * Back, home and navigation icon behaviour for the two toolbar modes. Each press method
     * returns whether the press was consumed. A false return lets the activity fall back to its
     * default: base back handling, or toggling the drawer.
     */
    private enum ActionBarConfig {

        STANDARD {
            @Override
            boolean onBackPressed(final SlideStackActivity activity) {
                // Folder 0 is the folder goBackToInbox selects. A back press there is not
                // consumed, so the activity handles it; from any other folder, back first returns
                // to folder 0.
                if (activity.getCurrentFolderId() == 0) {
                    return false;
                }
                goBackToInbox(activity);
                return true;
            }

            @Override
            boolean onHomePressed(final SlideStackActivity activity) {
                return false;
            }

            @Override
            void setNavigationIcon(final SlideStackActivity activity, final Drawable drawable) {
                // Ignores the given drawable and always shows the drawer icon.
                setActionBarNavigationIcon(activity, AppCompatResources.getDrawable(activity, R.drawable.leeloo_ic_navigation_drawer));
            }
        },
        META_THREADS {
            @Override
            boolean onBackPressed(final SlideStackActivity activity) {
                // Always leaves the meta-thread view. On tablet layouts it reports the press as
                // unconsumed, so the activity's own back handling runs as well.
                goBackToInbox(activity);
                return !activity.getLocatedHelper().isTabletLayout();
            }

            @Override
            boolean onHomePressed(final SlideStackActivity activity) {
                // On phones this consumes home, and onHomePressed then sets the meta-thread to
                // inbox hidden-views variant. On tablets the extra back press runs with STANDARD
                // and folder 0 already set, so STANDARD.onBackPressed returns false and base
                // handling runs, unless the drawer, a popup or the list takes the press first. The
                // false return then makes onHomePressed toggle the drawer.
                goBackToInbox(activity);
                if (activity.getLocatedHelper().isTabletLayout()) {
                    activity.onBackPressed();
                    return false;
                }
                return true;
            }

            @Override
            void setNavigationIcon(SlideStackActivity activity, Drawable drawable) {
                // Replaces the passed drawable with the toolbar theme's back icon, tinted with the
                // theme's icon colour when the resource resolves.
                drawable = AppCompatResources.getDrawable(activity, activity.toolbarTheme.getBackIcon());
                if (drawable != null) {
                    drawable.setTint(activity.toolbarTheme.getIconColor(false));
                }
                setActionBarNavigationIcon(activity, drawable);
            }
        };

        /**
         * Shared by both modes. It only asks the list fragment, when present, to refresh its edit
         * UI.
         */
        void configureActionBar(final SlideStackActivity activity) {
            MailsAbstractFragment fragment = activity.getMailsListFragment();
            if (fragment != null) {
                fragment.updateEditUi();
            }
        }

        /**
         * The mode is set to STANDARD before the folder changes, so isMetaThreadMode already
         * reports false while selectFolder and its onFolderChanged callbacks run. The list's edit
         * UI is updated last.
         */
        protected void goBackToInbox(final SlideStackActivity activity) {
            activity.actionBarConfig = STANDARD;
            activity.selectFolder(0);
            configureActionBar(activity);
        }

        protected void setActionBarNavigationIcon(final Activity activity, final Drawable drawable) {
            ((Toolbar) activity.findViewById(R.id.toolbar)).setNavigationIcon(drawable);
        }

        abstract boolean onBackPressed(SlideStackActivity activity);

        abstract boolean onHomePressed(SlideStackActivity activity);

        abstract void setNavigationIcon(SlideStackActivity activity, Drawable drawable);
    }

    /**
     * Sets the data manager's current folder, then runs onFolderChanged, which also updates the
     * title bar.
     */
    private void selectFolder(final long folderId) {
        getDataManager().setCurrentFolder(folderId);
        onFolderChanged();
    }

    @Override
    public boolean isTabletMode() {
        return isTwoPanelMode();
    }

    private EditModeTutorialController createTutorialController() {
        return new EditModeTutorialController(this);
    }

    private StatusBarInsetHelper createStatusBarInsetHelper() {
        return new StatusBarInsetHelper(this);
    }

    /**
     * layoutSelected picks the bar the animator drives: the action mode bar while a web view
     * action mode is active, otherwise the toolbar layout. The container and the tablet flag are
     * the same either way.
     */
    private ToolBarAnimator createToolbarPanel(boolean layoutSelected) {
        int actionModeBarId = layoutSelected ? R.id.action_mode_bar : R.id.toolbar_layout;
        return ToolBarAnimatorFactory.create(findViewById(R.id.container),
                findViewById(actionModeBarId),
                BaseSettingsActivity.isTablet(this));
    }

    @Override
    public ToolBarAnimator getTitleBar() {
        // Fetch the animator through here rather than keeping it, since action mode start and
        // finish replace it.
        if (toolBarAnimator == null) {
            toolBarAnimator = createToolbarPanel(false);
        }
        return toolBarAnimator;
    }

    @Override
    public ToolBarAnimator.Listener getTitleBarState() {
        if (panelCallback == null) {
            panelCallback = new ToolbarPanelCallback();
        }
        return panelCallback;
    }

    @Override
    public TutorialController getTutorialController() {
        return tutorialController;
    }

    @Override
    public ViewDelegate getPortal() {
        return backdropController;
    }

    @Override
    public int getTopOffset(boolean showLastMail) {
        // Adds the status bar height only when the inset helper exists.
        return statusBarInsetHelper != null
                ? super.getTopOffset(showLastMail) + statusBarInsetHelper.getStatusBarHeight()
                : super.getTopOffset(showLastMail);
    }

    /**
     * Forwards toolbar visibility changes to the current title bar. The second flag is true only
     * when hiding while a letter is open.
     */
    public class ToolbarPanelCallback extends ToolBarAnimator.SimpleCallback {

        @Override
        public void onVisibilityChanged(final boolean hide) {
            getTitleBar().update(hide, hide && hasMailView());
        }
    }

    @Override
    public ToolbarManager getToolbarManager() {
        return toolbarController;
    }

    @Override
    public void refreshActionModeItems() {
        ActionModeCallbacks callbacks = getActionModeCallbacks();
        if (callbacks != null) {
            callbacks.refreshItems();
        }
    }

    @Override
    protected void handleIntentAccount() throws AccessibilityException {
        // A meta-thread intent opens the folder given in its extra (0 when the extra is missing)
        // in META_THREADS mode. The intent is then replaced by a plain one for this activity, so
        // the action no longer matches on a later pass.
        if (isMetaThreadIntent(getIntent())) {
            getMailsFragment().setHiddenViewsVariant(HiddenViewsIdProvider.ReplacingHiddenViewVariant.FROM_INBOX_TO_META_THREAD);
            long idFolder = getIntent().getLongExtra("extra_meta_thread_folder", 0L);
            actionBarConfig = ActionBarConfig.META_THREADS;
            selectFolder(idFolder);
            actionBarConfig.configureActionBar(this);
            setIntent(new Intent(this, SlideStackActivity.class));
        } else {
            super.handleIntentAccount();
        }
    }

    @Override
    protected boolean isMailViewAllowed() {
        // A letter view is only allowed while the list is not in edit mode.
        return super.isMailViewAllowed() && !getMailsFragment().isEditMode();
    }

    @Override
    public DrawerDelegate getDrawerDelegate() {
        return drawerDelegate;
    }

    @Override
    protected BaseReplyMenuFragment createReplyMenuFragment() {
        if (getReplyMenuMode() == BaseReplyMenuFragment.Mode.BOTTOM_LINE) {
            return new MailViewReplyMenuFragment();
        }
        return new ReplyMessageMenuFragment();
    }

    public boolean isCurrentAccountFolder(HeaderInfo info) {
        // With no current profile, login is null and nothing matches: a null account name fails
        // the first test, and equals(null) is false.
        final MailboxProfile profile = getDataManager().getCurrentProfile().getProfile();
        final String login = profile == null ? null : profile.getLogin();
        long folderId = getDataManager().getCurrentFolderId();
        // A virtual current folder accepts any header of the account; otherwise the header's
        // folder must be the current one.
        return info.getAccountName() != null && info.getAccountName().equals(login) &&
                (FolderTypes.isVirtual(folderId) || info.getFolderId() == folderId);
    }

    @Override
    protected MailsAbstractFragment getMailsListFragment() {
        return mailsFragment;
    }

    @Override
    public void onBackClicked() {
        // Collapses the bottom drawer if one is shown; otherwise it does nothing.
        BottomDrawerFragment sheet = drawerDelegate.getDrawerFragment();
        if (sheet != null) {
            sheet.collapse();
        }
    }

    @Override
    protected ViewGroup getMailViewContainer() {
        return (ViewGroup) findViewById(R.id.mail_view_fragment_container);
    }

    @Override
    public void onMailsFragmentAttached() {
        // Caches the list on its first attach and gives its list view to the backdrop. Later
        // attaches keep the first instance.
        if (mailsFragment == null) {
            mailsFragment = getMailsFragment();
            backdropController.attachMailsList(mailsFragment.getMailsList());
        }
        super.onMailsFragmentAttached();
    }

    /**
     * The write button's new letter popup, made at the first tap with the list's presenters: it
     * opens the write screen (at once when it has no contacts or actions to offer), laid out over
     * the button's bar.
     */
    private NewEmailPopup getNewLetterPopup() {
        if (newLetterPopup == null) {
            View button = findViewById(R.id.new_letter_button);
            newLetterPopup = new NewEmailPopup(this, getMailsFragment().getPresenterFactory(), null, null, popupListeners);
            newLetterPopup.attachTo(button, 0, (View) button.getParent(), null);
        }
        return newLetterPopup;
    }

    @Override
    public void onSelectionChanged(final int checked, final int total,
            final SelectionChangedReason reason, final boolean isUserListMoving) {
        // The counts and reason are not read; the menu is rebuilt so its items match the new
        // selection.
        getSupportActionBar().invalidateOptionsMenu();
    }

    /**
     * A letter row's quick actions opened or closed: the list's fragment keeps track of them, the
     * screen has nothing of its own to change.
     */
    @Override
    public void onQuickActionShown(QuickActionsAdapter.ActionViewHolder holder) {
    }

    @Override
    public void onQuickActionHidden(QuickActionsAdapter.ActionViewHolder holder) {
    }

    @Override
    public void onContentLoaded() {
        // The list has content, so the fadable views are shown; onContentEmpty hides them again.
        fadableViewsController.showFadableViews();
    }

    @Override
    protected ViewGroup getFloatingMenuContainer() {
        return (ViewGroup) findViewById(R.id.floating_menu_fragment_container);
    }

    @Override
    public void onNavigationIconChanged(Drawable drawable) {
        // Passes the drawable to the current mode; both modes set their own icon instead.
        actionBarConfig.setNavigationIcon(this, drawable);
    }

    /**
     * The list hands its navigation icon here (as onNavigationIconChanged).
     */
    @Override
    public void setBackground(Drawable drawable) {
        onNavigationIconChanged(drawable);
    }

    @Override
    protected RelativeLayoutPosition getRootContainer() {
        return (RelativeLayoutPosition) findViewById(R.id.container);
    }

    @Override
    protected BaseReplyMenuFragment.Mode getReplyMenuMode() {
        // BOTTOM_LINE when the layout has a letter view container, otherwise the floating action
        // button. createReplyMenuFragment picks the fragment class from this.
        return getMailViewContainer() != null
                ? BaseReplyMenuFragment.Mode.BOTTOM_LINE
                : BaseReplyMenuFragment.Mode.FLOATING_ACTION_BUTTON;
    }

    @Override
    public void onThemeUpdated() {
        // listeners may be notified off the main thread
        runOnUiThread(() -> applyDesignTheme());
    }

    private boolean hasMailView() {
        return getMailView() != null;
    }

    MailsFragment getMailsFragment() {
        // Read from the fragment manager by tag each time, so it can be null before the list
        // fragment is added, unlike the cached mailsFragment.
        return (MailsFragment) getSupportFragmentManager().findFragmentByTag("navigation_drawer_mails");
    }

    private SnackbarController getSnackbarTarget() {
        // The list fragment takes snackbars once it has attached. Before that, they go to the
        // activity's SnackbarPresenter.
        SnackbarController target = mailsFragment;
        if (target == null) {
            target = snackbarManager;
        }
        return target;
    }

    @Override
    public QueuedSnackBarUpdater getSnackbarController() {
        return snackbarManager;
    }

    @Override
    public void onThemeChanged(ThemeBean theme) {
        // Theme changes only update the toolbar animator, which owns the themed toolbar and
        // background image.
        themeAnimator.updateTheme(theme);
    }

    /**
     * The list's action result offers its undo to the list, which shows it.
     */
    @Override
    public void handleResult(RequestCode requestCode, int resultCode, Intent data) {
        MailsFragment list = getMailsFragment();
        if (list != null && data != null) {
            list.onUndoIntent(data);
        }
        // The base class still handles the result after the undo has been passed on.
        super.handleResult(requestCode, resultCode, data);
    }

    @Override
    protected void onRequestResult(RequestCode requestCode, int resultCode, Intent data) {
        // Only the three social request codes go to the list's own result handling, and only after
        // the list has attached.
        if (isSocialRequest(requestCode) && mailsFragment != null) {
            mailsFragment.handleRequestResult(requestCode, resultCode, data);
        }
        // An edit of the letter that closed the read screen (its folder's last) hands its undo back here.
        if (requestCode == RequestCode.READ_MAIL && getMailsFragment() != null) {
            getMailsFragment().onUndoIntent(data);
        }
        super.onRequestResult(requestCode, resultCode, data);
    }

    @Override
    public void replace2(final SnackbarParams oldParams, final SnackbarParams newParams) {
        // This and the next two snackbar calls are routed through getSnackbarTarget, so they go to
        // whichever controller is current.
        getSnackbarTarget().replace2(oldParams, newParams);
    }

    @Override
    public void dismiss2(final SnackbarParams params) {
        getSnackbarTarget().dismiss2(params);
    }

    @Override
    public boolean enqueue(final SnackbarParams params) {
        return getSnackbarTarget().enqueue(params);
    }

    private void initNavigation() {
        // The drawer navigation starts on the mail list.
        navigationHelper.showMails();
    }

    private void initStatusBar() {
        StatusBarHelper.applyStyle(this, SlideStackStatusBarStyle.INSTANCE);
    }

    /**
     * The start-animation flag is true only on a fresh start that did not come from a meta-thread
     * intent. The custom-theme flag needs both a tablet layout and a custom theme.
     */
    private void initThemeAnimator(final ThemeManager themeManager, boolean hasTwoPanes, Bundle savedInstanceState) {
        ThemeImageView themeImageView = (ThemeImageView) findViewById(R.id.theme_background);
        themeAnimator = new ThemeToolbarAnimator(this, bottomSheet,
                toolbarTheme, themeImageView, getSupportActionBar(),
                toolbarController, savedInstanceState == null && !getIntent().hasExtra("extra_meta_thread_folder"),
                hasTwoPanes, drawerDelegate, themeManager.getCurrentTheme(),
                getLocatedHelper().isTabletLayout() && themeManager.isCustomTheme());
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        // Must run before initThemeAnimator, which reads getSupportActionBar.
        setSupportActionBar(toolbar);
        ToolbarConfigurationFactory factory = new ToolbarConfigurationFactory(getApplicationContext());
        toolbarTheme = factory.createConfiguration();
        toolbarController = new ToolbarBinder().bind(this, toolbarTheme, toolbar);
        // Long folder titles are shortened in the middle, so both ends stay visible.
        toolbar.getTitleView().setEllipsize(TextUtils.TruncateAt.MIDDLE);
        // The shadow's visibility comes straight from the toolbar configuration.
        findViewById(R.id.toolbar_shadow).setVisibility(toolbarTheme.getShadowVisibility());
    }

    private void initAppUpdateListener() {
        // Installed only when the configuration enables app updates. An available update starts
        // the update flow at once, and a flexible update the user accepted leads to the reinstall
        // snackbar.
        appUpdateListener = new AppUpdateListener() {
            @Override
            public void onUpdateAvailable() {
                appUpdateManager.startUpdateFlow(SlideStackActivity.this);
            }

            @Override
            public void onUpdateFlowFinished(AppUpdateFlowType type) {
                if (type == AppUpdateFlowType.FLEXIBLE_ACCEPT) {
                    showReinstallSnackbar();
                }
            }
        };
    }

    private boolean isSocialRequest(RequestCode requestCode) {
        return requestCode == RequestCode.FACEBOOK_LIKE
                || requestCode == RequestCode.PLUS_ONE
                || requestCode == RequestCode.GOOGLE_PAY;
    }

    private boolean isMetaThreadIntent(Intent intent) {
        // Compares the intent action with a string resource; a null action never matches.
        return getString(R.string.action_open_meta_thread_folder).equals(intent.getAction());
    }

    private boolean canShowMetaThread() {
        // True only when a data manager, a current mailbox context and its profile all exist, and
        // threads are enabled for that profile. The result is only reported to analytics in
        // onCreate.
        Context context = getApplicationContext();
        CommonDataManager commonDataManager = CommonDataManager.from(context);
        MailboxProfile profile = null;
        boolean profileIsNull = false;
        if (commonDataManager != null) {
            MailboxContext mailboxContext = commonDataManager.getCurrentProfile();
            if (mailboxContext != null) {
                profile = mailboxContext.getProfile();
                profileIsNull = profile == null;
            } else {
                profileIsNull = true;
            }
        } else {
            profileIsNull = true;
        }
        return !profileIsNull && ThreadPreferenceActivity.isThreadsEnabled(context, profile);
    }

    private void resetActionBarConfig() {
        // Always returns to STANDARD and refreshes the list's edit UI, whatever the previous mode.
        actionBarConfig = ActionBarConfig.STANDARD;
        actionBarConfig.configureActionBar(this);
    }

    private void updateActionBarConfig() {
        // Leaves META_THREADS only when the current folder is not a meta folder, so resuming
        // inside a meta-thread folder keeps its back behaviour.
        if (!FolderTypes.isMetaFolder(getCurrentFolderId())) {
            resetActionBarConfig();
        }
    }

    private void restoreActionBarConfig(Bundle savedInstanceState) {
        // Without saved state the field keeps its STANDARD default. The value is the enum constant
        // written in onSaveInstanceState.
        if (savedInstanceState != null) {
            actionBarConfig = (ActionBarConfig) savedInstanceState.getSerializable("extra_action_bar_configuration");
        }
    }

    private Long getCurrentFolderId() {
        return getDataManager().getCurrentFolderId();
    }

    private void restoreThemeToolbar(Bundle savedInstanceState) {
        // Restores the theme animator state. Unless the drawer is expanded, it also restores the
        // backdrop's enabled flag saved in onSaveInstanceState.
        if (savedInstanceState == null) {
            return;
        }
        themeAnimator.restoreState(savedInstanceState);
        if (!drawerDelegate.isDrawerExpanded()) {
            bottomSheet.setEnabledFor("backdrop", savedInstanceState.getBoolean("backdrop_tag"));
        }
    }

    private void showReinstallSnackbar() {
        // Tapping the action records the click, then completes the update.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appUpdateManager.trackReinstallClick();
                appUpdateManager.completeUpdate();
            }
        };
        SnackbarParams snackbarParams = new SnackbarParams();
        snackbarParams.setText(getString(R.string.reinstall_app_snackbar_text));
        snackbarParams.setAction(getString(R.string.reinstall_app_button_text), clickListener);
        snackbarParams.setDuration(7000);
        // Goes through enqueue, so it lands on the list or the presenter like any other snackbar.
        enqueue(snackbarParams);
    }

    /**
     * The two-pane flag as the thread screen asks it (hasTwoPanes).
     */
    public static boolean isTwoPane(final Resources res) {
        return hasTwoPanes(res);
    }

    public static boolean hasTwoPanes(final Resources res) {
        // A resource flag, so it can differ between resource configurations. onCreate also needs a
        // large screen before treating the layout as two-pane.
        return res.getBoolean(R.bool.has_two_panes);
    }

    private void applyDesignTheme() {
        // Re-sends the default background design to this screen through the weak listener. It runs
        // on resume, on content changes, on theme updates and after an empty-mailbox logout.
        designManager.getThemeManager().notifyListener(defaultTheme, designListener);
    }

    private void logoutOrFinish() {
        // Switches to the next account when there is one; with none left, the screen finishes.
        MailboxProfile mailboxProfile = ((DataManagerImpl) getDataManager()).getNextProfile();
        if (mailboxProfile != null) {
            getDataManager().setCurrentProfile(mailboxProfile);
        } else {
            finish();
        }
    }

    private void applyThemeAndRestore(ThemeManager themeManager, Bundle savedInstanceState) {
        // Binds the backdrop as the animator's custom theme target, restores the saved toolbar
        // state, then registers this screen with the theme manager.
        themeAnimator.setCustomTheme(backdropController);
        restoreThemeToolbar(savedInstanceState);
        themeManager.addListener(defaultTheme, designListener);
    }

    private void sendAccountAccessEvents() {
        // Skipped while finishing. Otherwise it queues the newsletter sync and the outdated
        // letters check against this screen's access fragment.
        if (!isFinishing()) {
            sendEvent(new NewsletterSyncEvent(getFragment()));
            sendEvent(new OutdatedMailsEvent(getFragment()));
        }
    }

    @Override
    public void onEnabledChanged(boolean enabled) {
        // When enabled, the reply menu is turned off, the open letter is told, and the title bar
        // is hidden. The action mode callbacks always get the new state, plus whether the open
        // letter is in the outbox.
        super.onEnabledChanged(enabled);
        setReplyMenuEnabled(!enabled);
        MailViewFragment mailView = getMailView();
        if (mailView != null && enabled) {
            mailView.onEnabled();
        }
        HeaderInfo headerInfo = getOpenedHeader();
        // False when no letter is open.
        boolean isOutbox = headerInfo != null && FolderTypes.isOutbox(headerInfo.getFolderId());

        ActionModeCallbacks callbacks = getActionModeCallbacks();
        if (callbacks != null) {
            callbacks.setSelectionMode(enabled, isOutbox);
        }
        if (enabled) {
            getTitleBar().update(true, hasMailView());
        }
        backdropController.onEnabledChanged(enabled);
        getSupportActionBar().invalidateOptionsMenu();
    }

    @Override
    public void onRefreshRequested() {
        // Only one accounts drawer is added: while it is open, refresh requests are ignored. The
        // transaction goes on the back stack so back removes it, and commitAllowingStateLoss lets
        // it run even after state has been saved.
        if (drawerDelegate.isAccountDrawerOpened()) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack("account_drawer");
        Fragment drawer = new AccountsDrawerFragment();
        transaction.add(R.id.bottom_sheet_container, drawer, "account_drawer");
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onProfileSelected(MailboxProfile profile) {
        // Switching goes through an account access event rather than setting the profile directly.
        setAccountAccess(new SwitchAccountEvent(this, this, this, profile));
    }

    /**
     * A removed account leaves the accounts drawer, which lists the accounts again.
     */
    @Override
    public void onProfileRemoved(MailboxProfile profile) {
        refresh();
    }

    /**
     * An account just added becomes the current one, like an account picked in the list.
     */
    @Override
    public void onProfileAdded(MailboxProfile profile) {
        setAccountAccess(new SwitchAccountEvent(this, this, this, profile));
    }

    @Override
    public void onProfileClicked(MailboxProfile profile) {
        // Unlike onProfileSelected, a click also runs onFolderChanged right after the switch
        // request.
        setAccountAccess(new SwitchAccountEvent(this, this, this, profile));
        onFolderChanged();
    }

    @Override
    protected boolean isHeaderActual(HeaderInfo info) {
        // A header is current only when the base check passes, the header belongs to the current
        // account's folder, and the list already has an adapter.
        return super.isHeaderActual(info) && isCurrentAccountFolder(info) && getMailsFragment().getAdapter2() != null;
    }

    @Override
    protected void onMailOpened(HeaderInfo info) {
        super.onMailOpened(info);
        getMailsFragment().selectHeader(info);
    }

    @Override
    public void onIdSelected(final long id) {
        // Closes the drawer and leaves META_THREADS before switching, so the chosen folder opens
        // in the standard mode.
        navigationHelper.hideDrawer();
        resetActionBarConfig();
        selectFolder(id);
    }

    @Override
    public void onTextEntered(final String text) {
        // The entered text is only stored as the toolbar view's tag.
        View view = findViewById(R.id.toolbar);
        if (view != null) {
            view.setTag(text);
        }
    }

    @Override
    public void onForwardClicked() {
        MailViewFragment mailView = getMailView();
        if (mailView != null) {
            mailView.onForwardClicked();
        }
    }

    @Override
    public void onActionModeStarted() {
        // Leaves list edit mode, hides the normal toolbar and rebuilds the title bar animator over
        // the action mode bar. onActionModeFinished reverses these steps, and both end by setting
        // up the open letter view's toolbar.
        getMailsFragment().exitEditMode();
        findViewById(R.id.toolbar_layout).setVisibility(View.INVISIBLE);
        toolBarAnimator = createToolbarPanel(true);
        ActionModeCallbacks callbacks = getActionModeCallbacks();
        if (callbacks != null) {
            callbacks.onActionModeStarted();
        }
        getMailView().setupToolbar();
    }

    @Override
    public void onActionModeFinished() {
        findViewById(R.id.toolbar_layout).setVisibility(View.VISIBLE);
        toolBarAnimator = createToolbarPanel(false);
        ActionModeCallbacks callbacks = getActionModeCallbacks();
        if (callbacks != null) {
            callbacks.onActionModeFinished();
        }
        getMailView().setupToolbar();
    }

    @Override
    public View getAnchorView() {
        // Two-pane mode anchors to the letter view container. Otherwise it anchors to the list
        // fragment's view, or null before that fragment exists.
        if (isTwoPanelMode()) {
            return getMailViewContainer();
        }

        Fragment fragment = getMailsFragment();
        return fragment == null ? null : fragment.getView();
    }

    @Override
    public void onBackPressed() {
        // Back is offered in order to the expanded bottom drawer (through base handling), open
        // popups, the list fragment, then the current mode. Only if none consumes it does the base
        // activity handle it.
        if (drawerDelegate.isDrawerExpanded()) {
            super.onBackPressed();
            return;
        }
        if (popupListeners.onBackPressed()) {
            return;
        }
        MailsAbstractFragment fragment =
                (MailsAbstractFragment) findFragmentByTag2("navigation_drawer_mails");
        if (fragment == null || !fragment.onBackPressed()) {
            // For example, in META_THREADS on a phone, the mode returns to folder 0 and reports
            // true, so the hidden-views variant is set and the activity stays open.
            if (!actionBarConfig.onBackPressed(this)) {
                super.onBackPressed();
            } else {
                mailsFragment.setHiddenViewsVariant(HiddenViewsIdProvider.ReplacingHiddenViewVariant.FROM_META_THREAD_TO_INBOX);
            }
        }
    }

    @Override
    public boolean isMetaThreadMode() {
        // True only while actionBarConfig is META_THREADS; any call that resets the mode makes
        // this false.
        return actionBarConfig == ActionBarConfig.META_THREADS;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The design provider, initializer, tutorial controller, bottom sheet and drawer lookup
        // are set up before super.onCreate runs.
        this.asFragmentActivity();
        designManager = Locator.from(this).locate(DesignProvider.class);
        AppInitializer.getInstance(getApplicationContext()).ensureStarted();
        tutorialController = createTutorialController();
        bottomSheet = new WindowStatusController(this);
        drawerDelegate = new FragmentDrawerLookup(this);
        super.onCreate(savedInstanceState);
        navigationHelper = new DrawerNavigatorFactory().create(this);
        // Everything that calls findViewById below depends on this content view.
        setContentView(navigationHelper.getContentView());
        // Each tap goes through getNewLetterPopup, which builds the popup on the first tap.
        findViewById(R.id.new_letter_button).setOnClickListener(v -> getNewLetterPopup().detachPresenter());
        initToolbar();
        initStatusBar();
        ThemeManager themeManager = designManager.getThemeManager();
        // Two panes need both a large screen and the has_two_panes resource. The same flag decides
        // below whether the status bar inset helper is made.
        boolean hasTwoPanes = ScreenUtils.isLargeScreen(getApplicationContext()) && hasTwoPanes(getResources());
        initThemeAnimator(themeManager, hasTwoPanes, savedInstanceState);
        // Runs before initNavigation and the analytics call, so a restored mode is already in
        // place.
        restoreActionBarConfig(savedInstanceState);
        // Always located, even when updates are disabled, because onPause, onResume and onDestroy
        // call it.
        appUpdateManager = Locator.from(getApplicationContext()).locate(BaseAppUpdateManager.class);
        if (ConfigurationRepository.from(getApplicationContext()).getConfiguration().getAppUpdateInfo().isEnabled()) {
            initAppUpdateListener();
            appUpdateManager.setListener(appUpdateListener);
        }
        initNavigation();
        coordinatorLayout = findViewById(R.id.coordinator_layout);
        // Must exist before the backdrop and before any snackbar is enqueued while the list is not
        // yet attached.
        snackbarManager = new SnackbarPresenter(coordinatorLayout, getLayoutInflater(), this);
        // getTitleBar creates the toolbar-layout animator here if it does not exist yet; the
        // backdrop also needs the toolbar and its theme from initToolbar.
        backdropController = new BackdropController(this, bottomSheet, toolbar, getTitleBar(), toolbarTheme);
        backdropController.initViews(savedInstanceState, coordinatorLayout);
        if (hasTwoPanes) {
            statusBarInsetHelper = createStatusBarInsetHelper();
            statusBarInsetHelper.applyWindowInsets();
        }
        fadableViewsController = new FadableViewsController(this);
        defaultTheme = BackgroundDesign.BACKGROUND;
        asFragmentActivity();
        // Checks that this activity is a ThemeListener before wrapping it in the weak reference.
        CastUtils.checkedCastTo(this, ThemeListener.class);
        designListener = new WeakReference<ThemeListener>(this);
        // Needs the backdrop, defaultTheme and designListener set above.
        applyThemeAndRestore(themeManager, savedInstanceState);
        MailAppDependencies.analytics(this).messageListViewWithThread(isPushLaunch(), canShowMetaThread(), MailBoxFolder.getStatisticName(getCurrentFolderId()));
        ActivityCallback.Companion.register(this);
        permissionRequester = new PermissionRequester(this);
        // Paired with the unregister in onDestroy.
        getDataManager().registerProfileAddedListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the update listener both here and on the manager, removes the profile-added
        // listener registered in onCreate, and destroys the popup listeners.
        appUpdateListener = null;
        appUpdateManager.setListener(null);
        getDataManager().unregisterProfileAddedListener(this);
        popupListeners.onDestroy();
    }

    @Override
    protected void onFolderChanged() {
        super.onFolderChanged();
        // Every folder switch ends with a title bar update with the letter flag false.
        getTitleBar().update(true, false);
    }

    @Override
    public TutorialCallbacks getTutorialCallbacks() {
        return tutorialController;
    }

    @Override
    public void onFolderLoginCancelled(final MailBoxFolder folder) {
        // Cancelling login to a folder other than 0 falls back to folder 0. Cancelling on folder 0
        // itself switches to the next account, or finishes the screen when there is none.
        if (folder.getId() != 0) {
            getDataManager().setCurrentFolder(0);
        } else {
            logoutOrFinish();
        }
        super.onFolderLoginCancelled(folder);
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        // The hardware menu key acts as the home button and is always consumed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            onHomePressed();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onHomePressed() {
        // STANDARD never consumes home, so the drawer toggles. META_THREADS consumes it on phones,
        // where the list gets the meta-thread to inbox variant instead.
        if (!actionBarConfig.onHomePressed(this)) {
            navigationHelper.toggleDrawer();
        } else {
            mailsFragment.setHiddenViewsVariant(HiddenViewsIdProvider.ReplacingHiddenViewVariant.FROM_META_THREAD_TO_INBOX);
        }
    }

    @Override
    public void onSelectionModeChanged(boolean enabled) {
        getSupportActionBar().invalidateOptionsMenu();
    }

    /**
     * The exit dialog's sign-out has started; onLogout answers its outcome, so nothing else is
     * done here.
     */
    @Override
    public void onAction() {
    }

    @Override
    public void onLogout(final MailboxProfile profile, final boolean emptyMailbox) {
        // With an empty mailbox the screen stays and only reapplies its theme. Otherwise the
        // logout flow starts for the profile's login and this screen finishes.
        if (emptyMailbox) {
            applyDesignTheme();
        } else {
            SplashScreenActivity.startLogoutFlow(this, profile.getLogin());
            finish();
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the current one, so later getIntent calls see it. Its extras are
        // then checked and account access is re-checked through an event.
        setIntent(intent);
        checkExtras(intent);
        sendEvent(new BaseMailActivity.ChangeAccountAccessEvent(getFragment()));
        MailAppDependencies.analytics(this).messageListView(isPushLaunch(), MailBoxFolder.getStatisticName(getCurrentFolderId()));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Undoes each registration made in onResume, and pauses the update manager and the
        // backdrop listener.
        getDataManager().unregisterMailboxListener(this);
        getDataManager().unregisterProfileListener(this);
        getDataManager().unregisterObserver(dataObserver);
        appUpdateManager.pause();
        backdropController.detachListener();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
            final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionRequester.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the title bar and registers listeners. It keeps META_THREADS only in a meta
        // folder, queues the newsletter and outdated-letters events, and finally reapplies the
        // theme.
        getTitleBar().restore();
        getDataManager().registerMailboxListener(this);
        getDataManager().registerObserver(dataObserver);
        getDataManager().registerProfileListener(this);
        updateActionBarConfig();
        sendAccountAccessEvents();
        appUpdateManager.resume();
        backdropController.attachListener();
        applyDesignTheme();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The mode, the theme animator state and the backdrop's enabled flag are read back in
        // onCreate through restoreActionBarConfig and restoreThemeToolbar.
        outState.putSerializable("extra_action_bar_configuration", actionBarConfig);
        themeAnimator.saveState(outState);
        outState.putBoolean("backdrop_tag", bottomSheet.isEnabledFor("backdrop"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        sendEvent(new BaseMailActivity.ChangeAccountAccessEvent(getFragment()));
    }

    @Override
    protected void onStop() {
        super.onStop();
        MailAppDependencies.analytics(this).sendOnStopSlideStackActivity();
    }

    @Override
    public ToolbarConfiguration getToolbarConfiguration() {
        return toolbarTheme;
    }

    @Override
    public int getStatusBarColor() {
        return toolbarTheme.getStatusBarColor();
    }

    @Override
    public void onContentEmpty() {
        fadableViewsController.hideFadableViews();
    }

    @Override
    public CoordinatorLayout getCoordinatorLayout() {
        return coordinatorLayout;
    }

    @Override
    public void onMailboxChanged(final MailboxProfile selectedAccount) {
        // Any mailbox change returns to STANDARD mode, as do onAccountsChanged and onProfileTapped
        // below.
        resetActionBarConfig();
    }

    @Override
    public void onReplyToSenderClicked() {
        if (getMailView() != null) {
            getMailView().onReplyToSenderClicked();
        }
    }

    @Override
    public void refresh() {
        // Only asks the accounts drawer to reload its list when it is shown.
        AccountsDrawerFragment drawer = drawerDelegate.getDrawerFragment();
        if (drawer != null) {
            drawer.refreshAccounts();
        }
    }

    @Override
    public void onReplyAllClicked() {
        if (getMailView() != null) {
            getMailView().onReplyAllClicked();
        }
    }

    @Override
    public HeaderInfo getHeaderInfo() {
        return getOpenedHeader();
    }

    @Override
    public void onFolderNameChanged(String folderName) {
        super.onFolderNameChanged(folderName);
        getTitleBar().update(true, hasMailView());
    }

    @Override
    public BottomSheetActions getBottomSheetActions() {
        return bottomSheet;
    }

    @Override
    public void onAccountsChanged() {
        resetActionBarConfig();
    }

    @Override
    public void onProfileTapped(final MailboxProfile tappedProfile) {
        resetActionBarConfig();
    }

    @Override
    public void onResumed() {
        // Opens the drawer only if it is not already open; onDetached likewise closes it only when
        // open.
        if (!navigationHelper.isDrawerOpen()) {
            navigationHelper.openDrawer();
        }
    }

    @Override
    public void onDetached() {
        if (navigationHelper.isDrawerOpen()) {
            navigationHelper.closeDrawer();
        }
    }

    @Override
    protected boolean isEntityActionResult(RequestCode requestCode, int resultCode, Intent data) {
        // An entity action result needs RESULT_OK and a request code that EntityAction recognises.
        return resultCode == Activity.RESULT_OK && EntityAction.from(requestCode) != null;
    }

    @Override
    protected boolean isMailOpened() {
        return getMailView() != null;
    }

    @Override
    public void onPermissionsRequired(List<Permission> permissions) {
        // All permission requests from here share the external storage request code.
        requestPermissionsFor(permissions, RequestCode.GET_EXTERNAL_STORAGE_PERMISSION);
    }

    /**
     * Looks up unsent letters whose sending is outdated and, when there are any, shows one
     * confirmation dialog with their count. onEventComplete runs right after subscribing, before
     * the result arrives.
     */
    private static class OutdatedMailsEvent extends FragmentAccessEvent<AccessFragment, AccessCallHandler> {
        private static final long serialVersionUID = -5522404488829486892L;

        OutdatedMailsEvent(AccessFragment owner) {
            super(owner);
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            getDataManagerOrThrow().getOutdatedMessages().observe(Schedulers.mainThread(),
                    new ResultObserver<List<SendMessagePersistParamsImpl>>() {
                        @Override
                        public void onDone(List<SendMessagePersistParamsImpl> result) {
                            // An empty list, or an owner that is gone, shows nothing. The dialog
                            // tag stops a second copy while one is shown.
                            if (!result.isEmpty()) {
                                Fragment fragment = getOwner();
                                if (fragment != null
                                        && fragment.getFragmentManager().findFragmentByTag("outdated_mails_dialog") == null) {
                                    FragmentTransaction fragmentTransaction = fragment.getFragmentManager().beginTransaction();
                                    fragmentTransaction.add(OutdatedSendingDialog.newInstance(result.size()), "outdated_mails_dialog");
                                    fragmentTransaction.commitAllowingStateLoss();
                                    MailAppDependencies.analytics(fragment.getContext()).outdateSendingConfirmationView();
                                }
                            }
                        }
                    });
            onEventComplete();
        }

        @Override
        protected AccessCallHandler getCallHandler(AccessFragment owner) {
            return new AccessCallHandler();
        }
    }

    /**
     * When the privacy agreement is enabled and changed, it reports the change and shows the
     * agreement dialog once. Only when the agreement is enabled and unchanged does it sync
     * newsletters and folders; when it is disabled, the event only completes.
     */
    static class NewsletterSyncEvent extends FragmentAccessEvent<AccessFragment, AccessCallHandler> {

        private static final long serialVersionUID = -52246621814243799L;

        NewsletterSyncEvent(AccessFragment owner) {
            super(owner);
        }

        /**
         * For each account, unsupported ones are only logged. Supported accounts not yet synced
         * start a sync with their token, and NewsletterLoginHandler marks them synced on success,
         * so later events skip them.
         */
        private void syncNewsletterProfiles(AccessCallBackHolder holder, CommonDataManager dataManager) throws AccessibilityException {
            for (final MailboxProfile profile : dataManager.getProfiles()) {
                final String login = profile.getLogin();
                if (!dataManager.isNewslettersSupported(profile)) {
                    LOG.w("Profile with login = " + login + " is invalid or not supported receive newsletters feature");
                } else {
                    if (!dataManager.isNewslettersSynced(login)) {
                        final String token = dataManager.getNewslettersToken(login);
                        dataManager.syncNewsletters(holder, login, token, new NewsletterLoginHandler(this, dataManager, login));
                    }
                }
                // Folder loading does not depend on newsletter support: it runs when the account
                // needs folder sync and its folders are not loaded yet.
                if (dataManager.isFolderSyncRequired(profile) && !dataManager.isFoldersLoaded(login)) {
                    dataManager.loadFolders(new BaseMailboxContext(profile), true);
                }
            }
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            final PrivacyAgreementManager privacyAgreement = PrivacyAgreementManager.from(getAppContextOrThrow());
            final CommonDataManager dataManager = getDataManagerOrThrow();
            if (privacyAgreement.isEnabled()) {
                if (privacyAgreement.isChanged()) {
                    dataManager.onPrivacyAgreementChanged();
                    // The tag check keeps a single agreement dialog even if the event runs again
                    // while one is shown.
                    if (getOwnerOrThrow().getParentFragmentManager().findFragmentByTag("privacy_agreement_changed") == null) {
                        final PrivacyAgreementChangedDialog dialog = PrivacyAgreementChangedDialog.newInstance(privacyAgreement.getTitle(), privacyAgreement.getText());
                        final FragmentTransaction fragmentTransaction = getOwnerOrThrow().getParentFragmentManager().beginTransaction();
                        fragmentTransaction.add(dialog, "privacy_agreement_changed");
                        fragmentTransaction.commitAllowingStateLoss();
                        MailAppDependencies.analytics(getAppContextOrThrow()).onAgreementPromptDialogShown();
                    }
                } else {
                    syncNewsletterProfiles(holder, dataManager);
                }
            }
            // Completes on every path, including when the agreement is disabled and nothing else
            // was done.
            onEventComplete();
        }

        @Override
        protected AccessCallHandler getCallHandler(AccessFragment owner) {
            return new AccessCallHandler();
        }
    }
}
