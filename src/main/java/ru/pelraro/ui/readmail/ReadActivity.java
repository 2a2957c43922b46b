/*
 * Shows letters one per page in a horizontal pager, with a HeaderPagerAdapter deciding which
 * header is current and one MailViewFragment per page. onCreate takes the current header from
 * saved state or the launching intent and builds the toolbar, snackbar presenter, floating reply
 * menu and pager. It then sends a ReadAccessEvent whose access step runs the access checks,
 * creates the headers-accessor fragment and installs the adapter through setAdapter. From then on,
 * every adapter data change moves the pager to the adapter's current position, and onPageSelected
 * writes the page the user chose back as the current header and into the activity result.
 * mCurrentHeader, pageChangeMethod, atEnd and readMailId are shared by these paths, and subclasses
 * supply the accessor through createHeadersAccessor.
 */
package ru.pelraro.ui.readmail;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.my.mail.R;
import com.nobu_games.android.view.web.MailWebView;

import org.jetbrains.annotations.NotNull;

import java.util.Iterator;
import java.util.List;

import kotlin.Pair;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.cmd.database.InterstitialAdvertisingContentInfo;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessCallHandler;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.ActivityAccess;
import ru.pelraro.logic.content.ConditionChecker;
import ru.pelraro.logic.content.FolderTypes;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.Recoverable;
import ru.pelraro.logic.content.SendMessageProgressStatus;
import ru.pelraro.logic.content.SendingMessageSnackBarUpdater;
import ru.pelraro.logic.content.impl.AccessCheckedAction;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.plates.MuteNotificationPlateController;
import ru.pelraro.mailbox.cmd.ProgressObserver;
import ru.pelraro.snackbar.QueuedSnackBarUpdater;
import ru.pelraro.snackbar.SnackbarController;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.ui.AccessFragment;
import ru.pelraro.ui.ActionModeCallbacks;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.CustomToolbar;
import ru.pelraro.ui.DrawableListener;
import ru.pelraro.ui.HeaderInfoState;
import ru.pelraro.ui.MailViewProvider;
import ru.pelraro.ui.PageChangeListenerBase;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.TopBarHost;
import ru.pelraro.ui.ToolbarDelegate;
import ru.pelraro.ui.dialogs.EntityAction;
import ru.pelraro.ui.fragments.MailViewHolderFactory;
import ru.pelraro.ui.fragments.adapter.BannerListenerHub;
import ru.pelraro.ui.fragments.adapter.CompositeAdapter;
import ru.pelraro.ui.fragments.adapter.HeaderPagerAdapter;
import ru.pelraro.ui.fragments.adapter.ThreadsAdapter;
import ru.pelraro.ui.fragments.adapter.metathreads.EmptyMetaThreadListener;
import ru.pelraro.ui.fragments.mailbox.BaseReplyMenuFragment;
import ru.pelraro.ui.fragments.mailbox.HeadersAccessorFragment;
import ru.pelraro.ui.fragments.mailbox.InterstitialsFragment;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.mailbox.MailboxSyncController;
import ru.pelraro.ui.fragments.mailbox.PromoteMenuHelper;
import ru.pelraro.ui.fragments.mailbox.FastReplyHeaderSource;
import ru.pelraro.ui.fragments.mailbox.ReplyMenuFragment;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyMode;
import ru.pelraro.ui.fragments.mailbox.promodialog.PromoteViewDialog;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.view.ScrollableViewPager;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarHelper;
import ru.pelraro.ui.fragments.view.toolbar.theme.ToolbarConfiguration;
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarBinder;
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarHost;
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarThemeProvider3;
import ru.pelraro.ui.portal.MailPortalActivity;
import ru.pelraro.ui.snackbar.SnackbarPresenter;
import ru.pelraro.util.feedback.ToastFeedback;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.toolbar.animation.ToolBarAnimator;
import ru.pelraro.toolbar.animation.ToolBarAnimatorFactory;
import ru.pelraro.views.toolbar.ToolBarViewHolder;

/**
 * The implemented interfaces make this activity the host for the reply menu, interstitials,
 * snackbars, toolbar theming, the promote dialog and send-progress updates, so those components
 * call back into it rather than into the fragments directly.
 */
@LogConfig(logTag = "ReadActivity", logLevel = Level.D)
public abstract class ReadActivity extends ReadAnalyticsActivity implements
        ReadHost, PageChangeListenerBase.PageSettledListener, MailViewProvider, TopBarHost,
        MailWebView.ActionModeListener, BaseReplyMenuFragment.ReplyMenuHost,
        InterstitialsFragment.Host, SnackbarController,
        PromoteMenuHelper.ToolbarHost, PromoteViewDialog.PromoActivity,
        ToolbarHost, DrawableListener, ProgressObserver<SendMessageProgressStatus>, FastReplyHeaderSource {

    private static final Log LOG = Log.getLog(ReadActivity.class);

    /**
     * Assigned only in setAdapter and null until the ReadAccessEvent completes, so readers either
     * test for null or call checkAdapterInitialized first.
     */
    private HeaderPagerAdapter adapter;

    /**
     * Limits the tutorial check in onMailOpened to the first letter opened in this activity
     * instance.
     */
    private boolean tutorialShown;

    /**
     * Created in setupToolbar and returned to toolbar hosts through getToolbarManager.
     */
    private ToolbarManager toolbarController;
    /**
     * Created in onCreate only when a current header exists, so the snackbar methods below check
     * it for null.
     */
    private QueuedSnackBarUpdater snackbarDelegate;
    /**
     * Wraps snackbarDelegate to show send progress; attached to this observer in onStart and
     * cleared in onStop.
     */
    private SendingMessageSnackBarUpdater progressController;

    /**
     * Kept in step with the adapter's selection through setCurrentHeader. Null only when neither
     * the intent nor the saved state carried a header, in which case onCreate finishes at once.
     */
    private HeaderInfo mCurrentHeader;

    protected CommonDataManager dataManager;

    private ScrollableViewPager viewPager;
    private ActionModeCallbacks menuController;
    private ToolBarAnimator toolBarAnimator;

    /**
     * True while the selected page lies at or past getHeaderCount, which is a page that is not a
     * letter. syncViewPagerWithAdapter reads it to step forward to the header after the current
     * one.
     */
    private boolean atEnd = false;

    private ClipboardManager clipboardManager;
    private ClipboardManager.OnPrimaryClipChangedListener clipListener;

    private ToolBarAnimator.Listener toolbarCallbacks;

    /**
     * Tells how the latest page change came about. It is reported to analytics from onPageSelected
     * and decides between counting a swipe and showing the tutorial.
     */
    private enum PageChangeMethod {
        /**
         * Changed by user swipe
         */
        SWIPE,
        /**
         * A page change made from a control rather than a swipe. For this value
         * incrementInteractionCount shows the tutorial instead of counting a swipe.
         */
        BUTTON,
        /**
         * Set when the pager is moved to follow the adapter's current header
         */
        INTERNAL

    }

    /**
     * Reset to SWIPE after each onPageSelected, so any move not flagged just before it is counted
     * as a swipe.
     */
    private PageChangeMethod pageChangeMethod = PageChangeMethod.SWIPE;
    /**
     * The mail id of the letter last marked read as it came to show.
     */
    private String readMailId;

    /**
     * Recomputes the floating menu for the shown letter: it passes whether the content reached
     * LOADED_CONTENT_OK or RENDERED, and whether the header's folder is the outbox. It does
     * nothing while no fragment matches the current page.
     */
    private void updateReadMenu() {
        MailViewFragment mailViewFragment = getMailView();
        if (mailViewFragment != null) {
            HeaderInfo headerInfo = getCurrentHeader();
            boolean isOutbox = headerInfo != null && FolderTypes.isOutbox(headerInfo.getFolderId());
            boolean isRenderable = mailViewFragment.getContentState() == MailViewFragment.State.LOADED_CONTENT_OK || mailViewFragment.getContentState() == MailViewFragment.State.RENDERED;
            menuController.setToolbarState(true, isRenderable, false, isOutbox);
        }
    }

    /**
     * Adds the headless fragment under the tag findHeadersAccessor looks up.
     * executePendingTransactions runs the commit at once, so a lookup right after this finds the
     * fragment. commitAllowingStateLoss lets the commit go through even after state was saved.
     */
    private HeadersAccessorFragment addHeadersAccessorFragment(HeaderInfo mCurrentHeader) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        HeadersAccessorFragment headersAccessor = createHeadersAccessor(mCurrentHeader);
        ft.add(headersAccessor, "headers_accessor_fragment");
        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();
        return headersAccessor;
    }

    /**
     * The fragment showing the current mail starts timing its reading, and every other fragment
     * checks its pending action. This runs on every pager layout change and on resume.
     */
    private void updateFragmentsSelection() {
        final String currentMailId = getCurrentMailId();
        for (MailViewFragment fragment : getMailViewFragments()) {
            // A null current id matches no fragment, so every fragment only checks its pending
            // action.
            if (currentMailId != null && currentMailId.equals(fragment.getCurrentMessageId())) {
                fragment.startReadTiming();
            } else {
                fragment.checkPendingAction();
            }
        }
    }

    /**
     * Builds an animator bound to the pager's scrolling, targeting either the action-mode bar or
     * the normal toolbar layout, and passes on the tablet flag. The action-mode callbacks swap
     * toolBarAnimator between the two kinds; getTitleBar creates the normal kind lazily.
     */
    private ToolBarAnimator createToolbarController(boolean isActionMode) {
        View titleBar;
        final ToolBarAnimator controller;
        if (isActionMode) {
            titleBar = findViewById(R.id.action_mode_bar);
            controller = ToolBarAnimatorFactory.create(viewPager, titleBar,
                    BaseSettingsActivity.isTablet(this));
        } else {
            titleBar = getToolbarLayout();
            controller = ToolBarAnimatorFactory.create(viewPager, getToolbarLayout(),
                    BaseSettingsActivity.isTablet(this));
        }
        controller.setTarget(new ToolBarViewHolder(titleBar));
        return controller;
    }

    /**
     * Saved state wins over the intent. After re-creation the screen therefore keeps the header
     * the user had moved to, not the one it was launched with.
     */
    private HeaderInfo restoreHeaderInfo(Bundle savedInstanceState) {
        final HeaderInfo mCurrentHeader;
        if (savedInstanceState == null) {
            mCurrentHeader = getIntent().getParcelableExtra("extra_mail_header_info");
        } else {
            mCurrentHeader = savedInstanceState.getParcelable("current_header");
        }
        return mCurrentHeader;
    }

    private View getToolbarLayout() {
        return findViewById(R.id.toolbar_layout);
    }

    /**
     * Example: with 5 headers, positions 0 to 3 have a next header and position 4 does not. A
     * position of -1, meaning no current header, also gives false.
     */
    private boolean hasNextHeader() {
        if (getAdapter() == null) {
            return false;
        }
        int pos = getAdapter().getCurrentPosition();
        return pos >= 0 && pos < getAdapter().getHeaderCount() - 1;
    }

    /**
     * Counts each time the swipe hint was shown; shouldShowTutorial stops at 10.
     */
    private void incrementTutorialCount() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        int read_tutorial_count = pref.getInt("read_tutorial_count", 0);
        read_tutorial_count++;
        pref.edit().putInt("read_tutorial_count", read_tutorial_count).apply();
    }

    /**
     * Counts page changes made by swipe; shouldShowTutorial stops after 2.
     */
    private void incrementSwipeCount() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        int swipe_count = pref.getInt("swipe_count", 0);
        swipe_count++;
        pref.edit().putInt("swipe_count", swipe_count).apply();
    }

    /**
     * Guards methods that dereference the adapter. Calling them before the ReadAccessEvent has
     * installed it throws.
     */
    protected void checkAdapterInitialized() {
        if (adapter == null) {
            throw new IllegalStateException("adapter not initialized");
        }
    }

    private void applyStatusBarColor() {
        StatusBarHelper.applyLeelooStyle(this);
    }


    /**
     * Needs the content view to be set already, since it looks up the toolbar and shadow views.
     * The theme configuration drives both the toolbar manager and whether the shadow under the bar
     * is visible.
     */
    private void setupToolbar() {
        final CustomToolbar toolbar = (CustomToolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ToolbarThemeProvider3 themeProvider = new ToolbarThemeProvider3(getApplicationContext());
        ToolbarConfiguration configuration = themeProvider.createConfiguration();
        toolbarController = new ToolbarBinder().bind(this, configuration, toolbar);
        toolbarController.attach();
        toolbarController.refresh();

        getSupportActionBar().setElevation(0);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        View shadow = findViewById(R.id.action_bar_shadow);
        shadow.setVisibility(configuration.getShadowVisibility());
    }

    private void setupViewPager() {
        viewPager = (ScrollableViewPager) findViewById(R.id.view_pager);

        configurePager(viewPager);
    }

    /**
     * An offscreen limit of 1 keeps one neighbour page alive on each side. The layout listener
     * reruns updateFragmentsSelection, so read timing starts on whichever fragment now holds the
     * current mail.
     */
    protected void configurePager(final ScrollableViewPager viewPager) {
        viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.view_pager_page_margin));
        viewPager.setOffscreenPageLimit(1);
        viewPager.setPageMarginDrawable(R.color.border);
        viewPager.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                updateFragmentsSelection();
            }
        });
    }

    /**
     * Treats the intent as concerning the shown letter when no letter is shown, when the intent
     * carries no message id, or when that id equals the shown header's id. Example: the shown id
     * is A and the extra is B, so the result is false and handleEntityAction ignores it.
     */
    private boolean isSameMessageIntent(Intent intent) {
        final MailViewFragment mailView = getMailView();
        if (mailView == null) {
            return true;
        }
        final String messageId = intent.getStringExtra("extra_msg_id_from_complete");
        final HeaderInfo currentHeader = mailView.getHeaderInfo();
        return currentHeader.getMailMessageId().equals(messageId) || messageId == null;
    }

    private boolean isDifferentMessageIntent(Intent intent) {
        return !isSameMessageIntent(intent);
    }


    /**
     * Read by onPageSelected to name the change method in the analytics event.
     */
    @Keep
    private PageChangeMethod getPageChangeMethod() {
        return pageChangeMethod;
    }

    /**
     * Filters a fragment list down to MailViewFragment instances, always looking one match ahead.
     * hasNext is then just a null check. Calling next past the end returns null instead of
     * throwing.
     */
    public static class MailViewFragmentIterator implements Iterator<MailViewFragment> {

        private final Iterator<Fragment> iterator;
        private MailViewFragment current;

        public MailViewFragmentIterator(List<Fragment> fragments) {
            iterator = fragments.iterator();
            advance();
        }

        /**
         * Skips non-matching fragments until a match is found or the list runs out; current stays
         * null at the end.
         */
        private void advance() {
            current = null;
            while (iterator.hasNext() && current == null) {
                Fragment next = iterator.next();
                if (next instanceof MailViewFragment) {
                    current = (MailViewFragment) next;
                }
            }
        }

        @Override
        public boolean hasNext() {
            return current != null;
        }

        @Override
        public MailViewFragment next() {
            MailViewFragment next = current;
            advance();
            return next;
        }
    }

    /**
     * Hands out a fresh iterator on each call, so the same result of getMailViewFragments can be
     * looped over more than once. It reads the list returned by getFragments at the time of that
     * call.
     */
    private static class FragmentsIterable implements Iterable<MailViewFragment> {

        private final List<Fragment> fragments;

        @Override
        public Iterator<MailViewFragment> iterator() {
            return new MailViewFragmentIterator(fragments);
        }

        private FragmentsIterable(List<Fragment> fragments) {
            this.fragments = fragments;
        }
    }

    /**
     * True when no header state exists yet, or when the state belongs to another mail. A null
     * current mail id also counts as changed, since equals(null) is false.
     */
    private boolean isCurrentHeaderChanged() {
        return getHeaderInfoState() == null || !getHeaderInfoState().getMailId().equals(getCurrentMailId());
    }

    /**
     * Every notifyDataSetChanged on the adapter realigns the pager with the adapter's current
     * header.
     */
    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            syncViewPagerWithAdapter();
        }
    };

    /**
     * Example: 1 swipe and 9 tutorials gives true, while 2 swipes, or 10 tutorials with no swipes,
     * gives false. The counts are kept across launches in default shared preferences.
     */
    private boolean shouldShowTutorial() {

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        int swipe_count = pref.getInt("swipe_count", 0);
        int read_tutorial_count = pref.getInt("read_tutorial_count", 0);
        if (swipe_count >= 2 || read_tutorial_count >= 10) {
            return false;
        }
        return true;
    }

    /**
     * Run on pause, so no fragment keeps read timing going while the screen is hidden.
     */
    private void pauseFragments() {
        for (MailViewFragment fragment : getMailViewFragments()) {
            fragment.checkPendingAction();
        }
    }

    /**
     * Runs the superclass back handling, then finishWithResult, which reopens the mail list for
     * push launches.
     */
    private void backPressAndExit() {
        super.onBackPressed();
        finishWithResult();
    }

    /**
     * Paired with unregisterClipListener; the listener is registered only between onResume and
     * onPause.
     */
    private void registerClipListener() {
        clipboardManager.addPrimaryClipChangedListener(clipListener);
    }

    /**
     * Resets the tutorial count only for users who have never swiped, so they see the hint again.
     */
    public static void resetTutorialCount(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        int swipe_count = pref.getInt("swipe_count", 0);
        if (swipe_count == 0) {
            pref.edit().putInt("read_tutorial_count", 0).apply();
        }
    }

    /**
     * Hands the caller the last selected header and its header state as result extras.
     */
    private void setResultWithHeader(int code, HeaderInfo headerInfo) {
        Intent intent = new Intent();
        intent.putExtra("current_header", (Parcelable) headerInfo);
        intent.putExtra("current_header_state",
                getHeaderInfoState());
        setResult(code, intent);
    }

    protected abstract HeadersAccessorFragment createHeadersAccessor(HeaderInfo mCurrentHeader);

    /**
     * Must run before super.onCreate and setContentView, which is why onCreate calls it first.
     */
    private void requestWindowFeatures() {
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
    }

    @Override
    public ToolbarManager getToolbarManager() {
        return toolbarController;
    }

    @Override
    public void hideFloatingMenu() {
        menuController.hideToolbar();
    }

    public HeaderPagerAdapter getAdapter() {
        return adapter;
    }

    protected void clearNotifications() {
        if (getMailView() != null) {
            getMailView().resetState();
        }
    }

    /**
     * Reaches the hub through the content adapter's wrapped CompositeAdapter state. Both casts
     * throw if the adapter is built differently. Returns null before an adapter is set.
     */
    public BannerListenerHub getBannerListenerHub() {
        if (adapter == null) {
            return null;
        }
        return (BannerListenerHub) ((CompositeAdapter) adapter.getContentAdapter().getWrappedAdapter()).getState();
    }

    public FragmentsIterable getMailViewFragments() {
        return new FragmentsIterable(getSupportFragmentManager().getFragments());
    }


    /**
     * Reuses the accessor fragment already registered under the tag, as after re-creation. The
     * header argument is used only when a new one has to be added.
     */
    protected HeadersAccessorFragment getHeadersAccessor(HeaderInfo item) {
        HeadersAccessorFragment headersAccessor = findHeadersAccessor();
        if (headersAccessor == null) {
            headersAccessor = addHeadersAccessorFragment(item);
        }
        return headersAccessor;
    }

    protected HeadersAccessorFragment findHeadersAccessor() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        return (HeadersAccessorFragment) fragmentManager.findFragmentByTag("headers_accessor_fragment");
    }

    /**
     * Animates the left arrow when a previous page exists and the right arrow when a next page
     * exists. A display is counted only when at least one arrow was shown. Example: on the only
     * page nothing animates and the count stays.
     */
    private void showTutorialIfNeeded() {
        if (shouldShowTutorial()) {
            if (hasPreviousPage()) {
                animateTutorial(findViewById(R.id.tutorial_left));
            }

            if (hasNextPage()) {
                animateTutorial(findViewById(R.id.tutorial_right));
            }

            if (hasPreviousPage() || hasNextPage()) {
                incrementTutorialCount();
            }
        }
    }

    /**
     * INTERNAL changes do neither, so programmatic moves leave the tutorial counters alone.
     */
    private void incrementInteractionCount() {
        if (pageChangeMethod == PageChangeMethod.SWIPE) {
            incrementSwipeCount();
        } else if (pageChangeMethod == PageChangeMethod.BUTTON) {
            showTutorialIfNeeded();
        }

    }

    /**
     * The icon is visible only while the animation runs and is gone after it ends.
     */
    private void animateTutorial(View tutorialIcon) {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.read_tutorial_anim);
        anim.setAnimationListener(new VisibilityAnimationListener(tutorialIcon));
        tutorialIcon.startAnimation(anim);
    }

    private void unregisterClipListener() {
        clipboardManager.removePrimaryClipChangedListener(clipListener);
    }

    /**
     * Returns false, so the caller knows nothing was queued, when onCreate exited early without
     * creating the presenter.
     */
    @Override
    public boolean enqueue(SnackbarParams snackbarParams) {
        return snackbarDelegate != null && snackbarDelegate.enqueue(snackbarParams);
    }

    @Override
    public void replace2(SnackbarParams oldParams, SnackbarParams newParams) {
        if (snackbarDelegate != null) {
            snackbarDelegate.replace2(oldParams, newParams);
        }
    }

    @Override
    public void dismiss2(SnackbarParams snackbarParams) {
        if (snackbarDelegate != null) {
            snackbarDelegate.dismiss2(snackbarParams);
        }
    }

    /**
     * Relies on onCreate having reached the point where progressController is created.
     */
    @Override
    public void updateProgress(SendMessageProgressStatus status) {
        progressController.onStatusUpdated(status);
    }

    /**
     * Finishes first, then for push launches reopens the mail list.
     */
    @Override
    public void onExitRequested() {
        finish();
        finishWithResult();
    }

    /**
     * Updates the menu only for the letter currently shown; updates for other pages are ignored.
     */
    @Override
    public void onCurrentMailUpdated(String id) {
        if (id != null && id.equals(getCurrentMailId())) {
            updateReadMenu();
        }
    }

    /**
     * GOOGLE_PAY results go to the fragment of the shown letter and are dropped when none matches;
     * every other code goes to the superclass.
     */
    @Override
    protected void handleRequestResult(RequestCode requestCode, int result, @Nullable Intent data) {
        switch (requestCode) {
            case GOOGLE_PAY:
                MailViewFragment fragment = getMailView();
                if (fragment != null) {
                    fragment.handleActivityResult(requestCode, result, data);
                }
                break;

            default:
                super.handleRequestResult(requestCode, result, data);
                break;
        }
    }

    /**
     * The id must be non-null, since equals is called on it.
     */
    @Override
    public boolean isCurrentMail(String id) {
        return id.equals(getCurrentMailId());
    }

    /**
     * Scrolls the shown letter so the requested view comes into its visible area. It stops
     * silently if the fragment, its view or the target view is missing.
     */
    @Override
    public void prepareView(int requestedViewId) {
        MailViewFragment mailView = getMailView();
        if (mailView != null) {
            View fragmentView = mailView.getView();
            if (fragmentView != null) {
                View targetView = fragmentView.findViewById(requestedViewId);
                if (targetView != null) {
                    mailView.scrollViewIntoVisibleArea(targetView);
                }
            }
        }
    }

    /**
     * Uses the same dimension whether or not action mode is on.
     */
    @Override
    public int getHeaderTopMargin(boolean isActionMode) {
        return getResources().getDimensionPixelSize(R.dimen.mailview_header_top_margin);
    }

    /**
     * Returns the view with its position in window coordinates, for the promote dialog to place
     * itself over it. Returns null when any step of the lookup finds nothing.
     */
    @Override
    public Pair<View,int[]> findViewToPromote(int requestedViewId) {
        Fragment mailView = getMailView();
        if (mailView != null) {
            View fragmentView = mailView.getView();
            if (fragmentView != null) {
                View targetView = fragmentView.findViewById(requestedViewId);
                if (targetView != null) {
                    int[] location = new int[2];
                    targetView.getLocationInWindow(location);
                    return new Pair<>(targetView, location);
                }
            }
        }
        return null;
    }

    /**
     * prepareToolbar runs first, so the wrapper sees the toolbar as it stands after that
     * preparation.
     */
    @Override
    public PromoteMenuHelper.ToolbarAccess getToolbarAccess() {
        prepareToolbar();
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        return new PromoteMenuHelper.ToolbarWrapper(toolbar);
    }

    @Override
    public boolean isHeaderVisible() {
        return false;
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public View getAnchorView() {
        return viewPager;
    }

    /**
     * Passes the visibility as both arguments of update, so showing or hiding applies to both at
     * once.
     */
    public class ToolbarCallbacks extends ToolBarAnimator.SimpleCallback {

        @Override
        public void setToolbarVisible(boolean visible) {
            toolBarAnimator.update(visible, visible);
        }
    }

    /**
     * Created lazily once and then reused for every caller.
     */
    @Override
    public ToolBarAnimator.Listener getTitleBarState() {
        if (toolbarCallbacks == null) {
            toolbarCallbacks = new ToolbarCallbacks();
        }
        return toolbarCallbacks;
    }

    /**
     * Creates the normal-toolbar animator on first use. After action mode, it returns whichever
     * animator the action-mode callbacks last created.
     */
    @Override
    public ToolBarAnimator getTitleBar() {
        if (toolBarAnimator == null) {
            toolBarAnimator = createToolbarController(false);
        }
        return toolBarAnimator;
    }

    /**
     * Acts only in the two-pane layout: it returns OK with the current header and exits through
     * the back path.
     */
    @Override
    public void onCloseRequested() {
        super.onCloseRequested();
        if (isSlideStackEnabled()) {
            setResultWithHeader(RESULT_OK, getCurrentHeader());
            prepareForClose();
            backPressAndExit();
        }
    }

    /**
     * The letter's edit dialogs (delete, move, spam) answer the screen: their results are taken as
     * its request results.
     */
    @Override
    public void onDialogResult(RequestCode requestCode, int resultCode, Intent data) {
        super.onDialogResult(requestCode, resultCode, data);
        onRequestResult(requestCode, resultCode, data);
    }

    /**
     * Request handling always runs. Entity actions such as delete, move or archive are applied
     * only for RESULT_OK.
     */
    @Override
    public void onRequestResult(RequestCode requestCode, int result, @Nullable Intent data) {
        handleRequestResult(requestCode, result, data);
        if (result == RESULT_OK) {
            handleEntityAction(requestCode, result, data);
        }
    }

    @Override
    public void requestStoragePermissions(
            @NotNull List<Permission> permissions) {
        requestPermissionsFor(permissions, RequestCode.GET_EXTERNAL_STORAGE_PERMISSION);
    }

    /**
     * Ignores codes that map to no entity action and results that concern another letter.
     * Otherwise it advances to the next header and lets that letter's fragment handle the result.
     * When the letter was the last one, it finishes with RESULT_CANCELED and passes the intent on.
     * Example: with 3 headers and position 2, deleting closes the screen.
     */
    protected void handleEntityAction(RequestCode requestCode, int result, Intent intent) {
        final EntityAction action = EntityAction.from(requestCode);
        if (action != null) {
            if (isDifferentMessageIntent(intent)) {
                return;
            }
            if (action == EntityAction.ARCHIVE) {
                ToastFeedback.obtain(this).createBuilder().withMessage(R.string.message_archived).show();
            }
            if (hasNextHeader()) {
                showNextHeader();
                final MailViewFragment mailView = getMailView();
                mailView.handleActivityResult(requestCode, result, intent);
            } else {
                setResult(RESULT_CANCELED, intent);
                finish();
                finishWithResult();
            }
        }
    }

    /**
     * Expects a next header to exist, as handleEntityAction checks first. notifyDataSetChanged
     * triggers adapterObserver, which moves the pager to the new current header.
     */
    protected void showNextHeader() {
        checkAdapterInitialized();
        final int currentPosition = getAdapter().getCurrentPosition();
        setCurrentHeader(getAdapter().getHeaderAt(currentPosition + 1));
        adapter.notifyDataSetChanged();
        refreshFragmentIfVisible();
        clearNotifications();
        menuController.showToolbar();
    }

    /**
     * Only push launches reopen the mail list, passing the current header so a two-pane list can
     * select it.
     */
    protected void finishWithResult() {
        if (isPushLaunch()) {
            startMailListActivity(getCurrentHeader());
        }
    }

    /**
     * Compares the pager's item with the full page count, which can exceed the header count.
     * hasPreviousPage instead uses the adapter's header position.
     */
    protected boolean hasNextPage() {
        return adapter != null && viewPager.getCurrentItem() < adapter.getCount() - 1;
    }

    protected boolean hasPreviousPage() {
        return adapter != null && adapter.getCurrentPosition() > 0;
    }

    protected boolean isSlideStackEnabled() {
        return SlideStackActivity.hasTwoPanes(getResources());
    }

    /**
     * Refreshes only content the fragment reports as renderable, so an unloaded letter is not
     * forced to draw.
     */
    protected void refreshFragmentIfVisible() {
        MailViewFragment mailViewFragment = getMailView();
        if (mailViewFragment != null && mailViewFragment.isContentRenderable()) {
            mailViewFragment.refreshContent();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onStartUpdate() {
    }

    /**
     * The drawable becomes the toolbar's navigation icon.
     */
    @Override
    public void setBackground(@NotNull Drawable drawable) {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(drawable);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        LOG.d("onPageScrolled, positionOffset = " + positionOffset + ", positionOffsetPixels = " + positionOffsetPixels);
    }

    /**
     * Called for every page change, whether swiped or moved by syncViewPagerWithAdapter.
     */
    @Override
    public void onPageSelected(int position) {
        checkAdapterInitialized();
        refreshFragmentIfVisible();
        clearNotifications();
        // A position at or past getHeaderCount is a page that is not a letter. It sets atEnd,
        // which syncViewPagerWithAdapter uses on the next adapter change.
        if (position < adapter.getHeaderCount()) {
            HeaderInfo headerInfo = adapter.getHeaderAt(position);
            // A page whose header is already the adapter's current one changes neither the
            // selection nor the result.
            if (!headerInfo.getMailMessageId().equals(adapter.getCurrentMailId())) {
                setCurrentHeader(headerInfo);
                setResultWithHeader(RESULT_OK, headerInfo);
            }
            atEnd = false;
        } else {
            atEnd = true;
        }
        incrementInteractionCount();
        // The toolbar is shown fully on each page change.
        getTitleBar().update(true, true);
        updateReadMenu();
        if (getMailView() != null) {
            final MailViewFragment currentView = getMailView();
            // A swiped-to page's menu shows at once; the pager makes the page primary only when its scroll settles.
            adapter.setPrimaryItem(viewPager, position, currentView);
            currentView.saveMessage();
            // A letter loaded before its page was swiped to counts as read once it shows.
            if (currentView.getContentState() == MailViewFragment.State.RENDERED) {
                markShownLetterRead();
            }
            // A newly current letter that is already rendered gets a fresh, expanded header state,
            // and listeners are told.
            if (currentView.getContentState() == MailViewFragment.State.RENDERED && isCurrentHeaderChanged()) {
                setHeaderInfoState(new HeaderInfoState(getCurrentMailId()));
                getHeaderInfoState().setExpanded(true);
                notifyHeaderStateChanged();
            }
        }
        // The analytics event uses the change method before it is reset below.
        MailAppDependencies.analytics(this).messagePageChange(getPageChangeMethod().toString(), getCurrentMailIdOrEmpty(), getCurrentAccount());
        pageChangeMethod = PageChangeMethod.SWIPE;
    }

    /**
     * Tells the shown fragment that its content settled after the scroll stopped.
     */
    @Override
    public void onPageSettled(int position) {
        MailViewFragment currentView = getMailView();
        if (currentView != null) {
            currentView.onContentRefreshed();
        }
    }

    /**
     * Both reply modes are offered when the fast-reply condition holds; otherwise none is.
     */
    @Override
    public FastReplyMode getFastReplyMode() {
        if (dataManager.runWithParams(ConditionChecker.FAST_REPLY_ENABLED, getApplicationContext())){
            return FastReplyMode.BOTH;
        }
        return FastReplyMode.NONE;
    }

    @Override
    public void onContentRefresh() {
        super.onContentRefresh();
        MailViewFragment mailViewFragment = getMailView();
        if (mailViewFragment != null) {
            mailViewFragment.onContentRefresh();
        }
    }

    @Override
    public void onForwardClicked() {
        MailViewFragment mailViewFragment = getMailView();
        if (mailViewFragment != null) {
            mailViewFragment.forwardMessage();
        }
    }

    @Override
    public void onReplyAllClicked() {
        MailViewFragment mailViewFragment = getMailView();
        if (mailViewFragment != null) {
            mailViewFragment.onReplyAllClicked();
        }
    }

    @Override
    public void onReplyToSenderClicked() {
        MailViewFragment mailViewFragment = getMailView();
        if (mailViewFragment != null) {
            mailViewFragment.onReplyToSenderClicked();
        }
    }

    /**
     * Switches the data manager's folder and, for push launches, reopens the list with the same
     * class choice as startMailListActivity. It always finishes.
     */
    @Override
    public void onFolderLoginCancelled(MailBoxFolder mailBoxFolder) {
        getDataManager().switchToFolder(0L);
        if (isPushLaunch()) {
            final Intent intent = new Intent();
            final Class<?> classActivity = getLocatedHelper().isEmpty() ?
                    MailPortalActivity.class : SlideStackActivity.class;
            intent.setClass(this, classActivity);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        }
        finish();
    }

    /**
     * The action-mode bar replaces the action bar. The animator is rebuilt for it before the
     * fragment and menu are told, and restore then applies its state.
     */
    @Override
    public void onActionModeStarted() {
        getSupportActionBar().hide();
        toolBarAnimator = createToolbarController(true);
        getMailView().onActionModeChanged();
        menuController.onActionModeStarted();
        toolBarAnimator.restore();
    }

    /**
     * Mirrors onActionModeStarted, returning to the normal toolbar layout.
     */
    @Override
    public void onActionModeFinished() {
        getSupportActionBar().show();
        toolBarAnimator = createToolbarController(false);
        getMailView().onActionModeChanged();

        menuController.onActionModeFinished();
        toolBarAnimator.restore();
    }

    /**
     * The result is CANCELED unless changed later. An added interstitial may consume the press;
     * only when it does not does the activity exit.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED, null);
        final InterstitialsFragment interstitials = (InterstitialsFragment) findFragmentByTag2("INTERSTITIAL");
        if (interstitials != null && interstitials.isAdded()) {
            if (!interstitials.handleBackPress()) {
                backPressAndExit();
            }
        } else {
            backPressAndExit();
        }
    }

    /**
     * Loads for any letter but the current one are ignored. For the current letter, header state
     * is created if it is missing or belongs to another mail, and is expanded once, unless the
     * activity is finishing.
     */
    @Override
    public void onMailLoaded(final String mailId) {
        if (mailId != null && mailId.equals(getCurrentMailId())) {
            final MailViewFragment mailView = getMailView();
            if (mailView != null && mailView.getMailMessageContent() != null) {
                if (getHeaderInfoState() == null ||
                        !getHeaderInfoState().getMailId().equals(mailId)) {
                    setHeaderInfoState(new HeaderInfoState(mailId));
                }
                if (!getHeaderInfoState().isExpanded() &&
                        !isFinishing()) {
                    notifyHeaderStateChanged();
                    getHeaderInfoState().setExpanded(true);
                }
                mailView.refreshContent();
                showTutorialIfNeeded();
            }
            invalidateOptionsMenu();
            updateReadMenu();
        }
    }

    /**
     * Releases and detaches any previous adapter before taking the new one. The observer is
     * registered before the manual onChanged call, which places the pager on the current header.
     * The accessor is initialized before the pager gets the adapter. The page listener is added
     * only in the one-pane layout.
     */
    protected void setAdapter(@NonNull final HeaderPagerAdapter adapter, final Bundle bundle) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(adapterObserver);
            this.adapter.release();
        }
        this.adapter = adapter;
        this.adapter.registerDataSetObserver(adapterObserver);
        final HeaderInfo currentHeader = getCurrentHeader();
        final HeadersAccessorFragment accessor = getHeadersAccessor(currentHeader);
        accessor.initialize();

        viewPager.setAdapter(this.adapter);
        adapterObserver.onChanged();

        // Saved adapter state is restored only on re-creation. getBannerListenerHub is non-null here
        // because the adapter was just set.
        if (bundle != null) {
            getBannerListenerHub().notifyRestoreState(bundle);
        }
        if (!isSlideStackEnabled()) {
            viewPager.addOnPageChangeListener(new HeaderPageChangeListener(this, this.adapter));
        }
    }

    /**
     * Returns the same field as getCurrentHeader.
     */
    @Override
    @Nullable
    public HeaderInfo getHeaderInfo() {
        return mCurrentHeader;
    }

    @Override
    public HeaderInfo getCurrentHeader() {
        return mCurrentHeader;
    }

    /**
     * The tutorial is checked once per activity instance, on the first opened letter of any id.
     */
    @Override
    public void onMailOpened(String mailId) {
        if (!tutorialShown) {
            showTutorialIfNeeded();
            tutorialShown = true;
        }
        if (mailId != null && mailId.equals(getCurrentMailId())) {
            updateReadMenu();
            markShownLetterRead();
        }
    }

    /**
     * The letter the screen shows counts as read, once each time it comes to show (a mark the
     * reader makes on it afterwards stays).
     */
    private void markShownLetterRead() {
        // Example: readMailId is A and B comes to show, so B is marked and remembered. Coming back
        // to A later marks A again, since readMailId is now B.
        MailViewFragment mailView = getMailView();
        if (mailView != null && !java.util.Objects.equals(mailView.getCurrentMessageId(), readMailId)) {
            readMailId = mailView.getCurrentMessageId();
            mailView.markMessageRead();
        }
    }

    /**
     * A null current header throws instead of saving. Banner state is saved next to the header
     * when an adapter exists.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (getCurrentHeader() == null) {
            throw new IllegalArgumentException("OnSaveInstanceState mAdapter.getCurrentHeader is null");
        }
        outState.putParcelable("current_header", getCurrentHeader());
        final BannerListenerHub bannerListenerHub = getBannerListenerHub();
        if (bannerListenerHub != null) {
            bannerListenerHub.notifySaveState(outState);
        }
    }

    /**
     * Runs in order: window features, header restore, clipboard listener, then views, events and
     * pager only when a header exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeatures();
        super.onCreate(savedInstanceState);
        dataManager = CommonDataManager.from(this);
        final HeaderInfo currentHeader = restoreHeaderInfo(savedInstanceState);
        setCurrentHeader(currentHeader);

        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipListener = new ClipboardListener(clipboardManager);

        // Without a header there is nothing to show, so the activity finishes and opens the mail
        // list with no selection.
        if (getCurrentHeader() == null) {
            finish();
            startMailListActivity(null);
        } else {
            // Push launches start mail, contacts and folder sync, and remember the message id for
            // the mute-notification plate.
            if (isPushLaunch()) {
                final MailboxSyncController syncController = MailboxSyncController.getInstance(getApplicationContext());
                syncController.getMailSync().start();
                syncController.getContactsSync().start();
                syncController.getFoldersSync().start();

                final String messageId = mCurrentHeader.getMailMessageId();
                final MuteNotificationPlateController plateController
                        = new MuteNotificationPlateController(getApplicationContext());
                plateController.rememberMessageId(messageId);
            }
            setContentView(R.layout.read_activity);
            // Lays content out as if the navigation bar were hidden, with stable insets.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            snackbarDelegate = new SnackbarPresenter((ViewGroup) findViewById(R.id.coordinator_layout),
                    LayoutInflater.from(this), this);
            progressController = new SendingMessageSnackBarUpdater(this, snackbarDelegate);
            setupToolbar();
            applyStatusBarColor();
            ReplyMenuFragment menuFragment = (ReplyMenuFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.floating_menu_fragment_container);
            menuController = new ToolbarDelegate(menuFragment);
            menuController.onCreate();
            onViewsCreated();
            sendEvent(new BaseMailActivity.ChangeAccountAccessEvent(getFragment()));
            getSupportActionBar().setTitle("");
            setupViewPager();
            // The adapter is built later, inside this event's access step, so it may still be null
            // after onCreate returns.
            sendEvent(new ReadAccessEvent(getFragment(), savedInstanceState, currentHeader));
            // Shows the read-screen interstitial fragment; onBackPressed later looks it up by its
            // tag.
            InterstitialsFragment.show(this, new InterstitialAdvertisingContentInfo(AdLocation.withType(AdLocation.Type.READ)), false);
        }
    }

    /**
     * Carries the saved bundle and header as transient fields, so they would be null after
     * serialization. Recoverable.False is passed to the superclass.
     */
    private static class ReadAccessEvent extends FragmentAccessEvent<AccessFragment, AccessCallHandler> {
        private static final long serialVersionUID = -4703733790540668149L;

        protected ReadAccessEvent(AccessFragment owner, Bundle bundle, HeaderInfo headerInfo) {
            super(owner, new Recoverable.False());
            this.bundle = bundle;
            this.headerInfo = headerInfo;
        }

        private transient final Bundle bundle;
        private transient final HeaderInfo headerInfo;

        @Override
        protected AccessCallHandler getCallHandler(AccessFragment context) {
            return new AccessCallHandler();
        }

        /**
         * Runs the common access checks, then the activity check, and only then builds the threads
         * adapter from the accessor's presenter factories. setAdapter installs it, and
         * onEventComplete follows last.
         */
        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            final Context context = getOwnerOrThrow().getContext();
            new AccessCheckedAction<>
                    (context, getDataManagerOrThrow())
                    .withAccessCallBack(holder)
                    .performChecks();
            final ReadActivity activity = (ReadActivity)getOwnerOrThrow().getActivity();
            new ActivityAccess(activity).check();
            final HeadersAccessorFragment headersAccessor = activity.getHeadersAccessor(headerInfo);
            MailViewHolderFactory factory = new MailViewHolderFactory(context, headersAccessor.getPresenterFactory(), headersAccessor.getPaymentPlatesPresenterFactory());
            ThreadsAdapter threadsAdapter = new ThreadsAdapter(context, null, new EmptyMetaThreadListener(), factory);
            activity.setAdapter(new HeaderPagerAdapter(activity.getApplicationContext(), activity.getSupportFragmentManager(), headerInfo, threadsAdapter, headersAccessor), bundle);
            onEventComplete();
        }
    }

    /**
     * Releases the adapter if one was ever set; no observer is unregistered here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.release();
        }
        LOG.d("onDestroy");
    }

    /**
     * setIntent makes getIntent return the new intent. restoreHeaderInfo runs only in onCreate, so
     * the header is not re-read here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * Pairs with onResume: the clipboard listener is removed and fragments stop their read timing.
     */
    @Override
    protected void onPause() {
        super.onPause();
        unregisterClipListener();
        pauseFragments();
    }

    /**
     * Restores the toolbar animator and restarts read timing for the current fragment.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getTitleBar().restore();
        registerClipListener();
        updateFragmentsSelection();
    }

    @Override
    protected void onStart() {
        super.onStart();
        progressController.attachProgressListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        progressController.clearSendingStatus();
    }

    /**
     * Opens the portal when the located helper is empty, and the slide stack otherwise. CLEAR_TOP
     * reuses an existing instance. The selected header is passed on only for the two-pane layout.
     */
    public void startMailListActivity(HeaderInfo headerInfo) {
        final Intent intent = new Intent();
        final Class<?> classActivity = getLocatedHelper().isEmpty() ?
                MailPortalActivity.class : SlideStackActivity.class;
        intent.setClass(this, classActivity);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        if (SlideStackActivity.hasTwoPanes(getResources()) && headerInfo != null) {
            intent.putExtra("selected_mail", (Parcelable) headerInfo);
        }
        startActivity(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getTitleBar().restore();
    }

    /**
     * Matches the fragment whose header compares equal to the header at the pager's item. Returns
     * null before the adapter is set, on pages that are not letters, or while the fragment does
     * not yet exist.
     */
    @Override
    public MailViewFragment getMailView() {
        if (adapter != null && viewPager.getCurrentItem() < adapter.getHeaderCount()) {
            HeaderInfo mail = adapter.getHeaderAt(viewPager.getCurrentItem());
            for (MailViewFragment mailViewFragment : getMailViewFragments()) {
                if (mailViewFragment.getHeaderInfo() != null && mail.compareTo(mailViewFragment.getHeaderInfo()) == 0) {
                    return mailViewFragment;
                }
            }
        }
        return null;
    }

    /**
     * Also selects the header in the adapter once one is set; before that, only the field changes.
     */
    protected void setCurrentHeader(HeaderInfo currentHeader) {
        this.mCurrentHeader = currentHeader;
        if (adapter != null) {
            adapter.selectHeader(currentHeader);
        }
    }

    /**
     * Each programmatic move is flagged INTERNAL right before it, since onPageSelected resets the
     * flag to SWIPE. A position of -1 jumps to the last page. Example: headers 0 to 4, current 2,
     * pager at end page 5 with atEnd set. Since 3 < 5, the pager moves to 3 and header 3 becomes
     * current and the result. Then the pager is set to whatever position the adapter reports.
     */
    protected void syncViewPagerWithAdapter() {
        checkAdapterInitialized();
        final int currentHeaderIndex = adapter.getCurrentPosition();
        if (currentHeaderIndex == -1) {
            pageChangeMethod = PageChangeMethod.INTERNAL;
            viewPager.setCurrentItem(adapter.getCount() - 1, false);
        } else if (viewPager.getCurrentItem() != currentHeaderIndex) {
            if (atEnd) {
                if (currentHeaderIndex + 1 < adapter.getHeaderCount()) {
                    LOG.d("currentHeaderIndex  = " + currentHeaderIndex);
                    pageChangeMethod = PageChangeMethod.INTERNAL;
                    viewPager.setCurrentItem(currentHeaderIndex + 1, false);
                    HeaderInfo headerInfo = adapter.getHeaderAt(currentHeaderIndex + 1);
                    setCurrentHeader(headerInfo);
                    updateReadMenu();
                    setResultWithHeader(RESULT_OK, headerInfo);
                }
            }
            pageChangeMethod = PageChangeMethod.INTERNAL;
            viewPager.setCurrentItem(adapter.getCurrentPosition(), false);
        }
    }

    /**
     * Shows the view only for the length of the animation it listens to.
     */
    private static class VisibilityAnimationListener implements Animation.AnimationListener {

        private VisibilityAnimationListener(View view) {
            this.view = view;
        }

        private View view;

        @Override
        public void onAnimationStart(Animation animation) {
            view.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            view.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Finds the page index by looking up the adapter's current mail id.
     */
    private static class HeaderPageChangeListener extends PageChangeListenerBase {

        public HeaderPageChangeListener(PageSettledListener listener, HeaderPagerAdapter adapter) {
            super(listener);
            this.adapter = adapter;
        }

        private final HeaderPagerAdapter adapter;
        private String lastHeaderId;

        @Override
        protected int getCurrentPageIndex() {
            final String currentMailId = adapter.getCurrentMailId();

            return adapter.getPositionOf(currentMailId);
        }

        /**
         * At position 0 it reports settled only when the current mail id differs from the last one
         * seen. Example: ids A then A gives false, then B gives true. Other positions never report
         * and only record the first id seen.
         */
        @Override
        protected boolean shouldNotifySettled(final int newPosition) {
            if(newPosition == 0) {
                final String currentMailId = adapter.getCurrentMailId();
                final boolean result = !TextUtils.equals(currentMailId, lastHeaderId);
                lastHeaderId = currentMailId;

                return result;
            } else {
                if(lastHeaderId == null) {
                    lastHeaderId = adapter.getCurrentMailId();
                }
                return false;
            }
        }
    }
}
