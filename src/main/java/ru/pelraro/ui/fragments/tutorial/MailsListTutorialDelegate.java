/*
 * Runs the mail list's onboarding hints: a pulsing circle laid over the first row (the list
 * tutorial), an avatar hint handed to the host's tutorial controller (the slide tutorial), and a
 * quick-actions hint on the second visible row. A TutorialStepper, built in restoreState, chooses
 * which step to show and calls back into this object through the TutorialTarget and callback
 * interfaces. An adapter observer and a scroll listener keep the hints in place as the list
 * changes or scrolls. Whether a hint is visible is read from the nullness of pulsarView and
 * quickActionsTutorialView. The edit-mode flag and a recreation marker are kept across recreation
 * through saveState and restoreState.
 */
package ru.pelraro.ui.fragments.tutorial;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.lang.ref.WeakReference;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.ui.MainScreenCallbacks;
import ru.pelraro.ui.TutorialController;
import ru.pelraro.ui.TutorialHost;
import ru.pelraro.ui.fragments.MailList;
import ru.pelraro.ui.fragments.mailbox.MailboxComponent;
import ru.pelraro.ui.fragments.mailbox.MailsFragment;
import ru.pelraro.ui.fragments.mailbox.MailsListController;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.tutorial.pulsarView.PulsarCircleView;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionView;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsTutorialView;
import ru.pelraro.utils.Locator;

public class MailsListTutorialDelegate implements TutorialStepper.TutorialCloseHandler, TutorialTarget, EditModeTutorial.TutorialCallbacks {

    private static final String EXTRA_KEY_SCREEN_ORIENTATION_CHANGED = "was_changed_screen_orientation";
    private static final String EXTRA_KEY_EDIT_MODE_TUTORIAL_SHOWN = "was_tutorial_edit_mode_shown";

    private MailsListController listController;
    private TutorialStepper tutorialStepper;
    private QuickActionsTutorialView quickActionsTutorialView;
    private PulsarCircleView pulsarView;
    private EditModeTutorial.TutorialCallbacks tutorialCallbacks;
    private TutorialController avatarTarget;
    private WeakAdapterDataObserver dataObserver;
    private HideOnScrollListener scrollListener;

    private final MailsFragment fragment;
    private final TutorialManager tutorialManager;
    private boolean listTutorialAllowed = true;
    private boolean slideTutorialShown;
    /**
     * With a threshold of 1, the quick-actions hint is dismissed as soon as the first visible
     * adapter position is 2 or more. For example, scrolling until row 2 is at the top removes the
     * hint.
     */
    private final ScrollCallback scrollCallback = new ScrollCallback() {
        @Override
        public void onScrolledPastThreshold() {
            dismissQuickActionsTutorial();
        }

        @Override
        public int getItemThreshold() {
            return 1;
        }
    };
    /**
     * Set from the saved bundle, and saveState always writes true. Any restore from saved state
     * therefore suppresses the quick-actions analytics event.
     */
    private boolean orientationChanged = false;
    private boolean swipeTutorialShown = false;
    private boolean editModeTutorialShown = false;

    /**
     * Only full-data changes reach onChanged; range notifications fall to the base class's empty
     * handlers. All three references point at the same delegate (see onViewCreated). Holding them
     * weakly keeps the adapter registration from keeping the delegate alive.
     */
    private static class WeakAdapterDataObserver extends RecyclerView.AdapterDataObserver {
        private final WeakReference<TutorialTarget> tutorialRef;
        private final WeakReference<EditModeTutorial.TutorialCallbacks> callbackRef;
        private final WeakReference<TutorialStepper.TutorialCloseHandler> editModeCallbackRef;

        @Override
        public void onChanged() {
            TutorialTarget tutorial = tutorialRef.get();
            EditModeTutorial.TutorialCallbacks callback = callbackRef.get();
            TutorialStepper.TutorialCloseHandler editModeCallback = editModeCallbackRef.get();
            // Each hint is refreshed only if it is currently on screen, so a data change never
            // creates a hint by itself.
            if (tutorial != null && editModeCallback != null && tutorial.isQuickActionsTutorialShown()) {
                editModeCallback.updateQuickActionsTutorial();
            }
            if (callback != null && editModeCallback != null && callback.isListTutorialShown()) {
                editModeCallback.refreshListTutorial();
            }
        }

        private WeakAdapterDataObserver(TutorialTarget tutorial, EditModeTutorial.TutorialCallbacks callback, TutorialStepper.TutorialCloseHandler editModeCallback) {
            this.tutorialRef = new WeakReference<>(tutorial);
            this.callbackRef = new WeakReference<>(callback);
            this.editModeCallbackRef = new WeakReference<>(editModeCallback);
        }
    }

    public static class HideOnScrollListener extends RecyclerView.OnScrollListener {

        private final ScrollCallback callback;

        public HideOnScrollListener(ScrollCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Assumes a LinearLayoutManager. On an empty list the position is NO_POSITION (-1),
            // which never passes the threshold.
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int itemIndex = manager.findFirstVisibleItemPosition();

            if (itemIndex > callback.getItemThreshold()) {
                callback.onScrolledPastThreshold();
            }
        }
    }

    /**
     * TutorialManager is resolved from the fragment's context here, so the fragment must already
     * have one.
     */
    public MailsListTutorialDelegate(MailsFragment fragment) {
        this.fragment = fragment;
        this.tutorialManager = TutorialManager.from(getContext());
    }

    private QuickActionView findPulsarQuickActionView() {
        if (isListTutorialShown()) {
            // showListTutorial adds the pulsar as a child of a row, so its parent is that row.
            return (QuickActionView) pulsarView.getParent();
        } else {
            return null;
        }
    }

    public void attachHost(@NonNull TutorialHost host) {
        tutorialCallbacks = host.getTutorialCallbacks();
        avatarTarget = host.getTutorialController();
    }

    /**
     * Creates the stepper on every call, with or without saved data, and passes it the
     * tutorialCallbacks current at that moment, so attachHost should run first. saveState, release
     * and updateTutorialState all use the stepper and need this to have run.
     */
    public void restoreState(@Nullable Bundle data) {
        tutorialStepper = createTutorialPresenter();
        if (data != null) {
            orientationChanged = data.getBoolean(EXTRA_KEY_SCREEN_ORIENTATION_CHANGED);
            editModeTutorialShown = data.getBoolean(EXTRA_KEY_EDIT_MODE_TUTORIAL_SHOWN);
        }
    }

    public void release() {
        dataObserver = null;
        tutorialStepper.onDestroy();
    }

    public void clearHost() {
        tutorialCallbacks = null;
        avatarTarget = null;
    }

    public void trackEditModeClosed() {
        MailAppDependencies.analytics(getContext()).sendEditModeAnalyticEvent("Close");
    }

    /**
     * Example: with 3 items, the edit-mode tutorial enabled and the list tutorial allowed, the
     * stepper starts. With only 2 items, or the tutorial disabled, a started tutorial is stopped.
     * When the tutorial is only disallowed, neither branch runs and the current state stays.
     */
    public void updateTutorialState() {
        int listCount = getListItemCount();
        boolean containsEnoughItems = listCount > 2;
        boolean isInEditMode = tutorialManager.isEditModeTutorialEnabled();
        // The list tutorial starts only while listTutorialAllowed is true (disableListTutorial
        // sets it to false).
        boolean showListTutorial = isInEditMode && listTutorialAllowed && containsEnoughItems;

        if (showListTutorial) {
            tutorialStepper.start();
            if (isListTutorialShown()) {
                refreshListTutorial();
                // The pulsar animates only while the list is scrolled to the very top.
                final boolean isStartPosition = getRecyclerView().computeVerticalScrollOffset() == 0;
                setPulsarAnimating(isStartPosition);
            }
        } else if (tutorialManager.isEditModeTutorialStarted() && (!containsEnoughItems || !isInEditMode)) {
            tutorialStepper.stop();
        }
    }

    public void allowListTutorial() {
        listTutorialAllowed = true;
    }

    public void trackQuickActionAction(String action) {
        // Analytics are sent only while a swipe opened during the tutorial is still open.
        if (swipeTutorialShown) {
            MailAppDependencies.analytics(getContext()).sendQuickActionAnalyticEvent(action);
        }
    }

    public void onSwipeQuickActionHidden() {
        // The flag pairs each show event with exactly one hide event.
        if (swipeTutorialShown) {
            swipeTutorialShown = false;
            MailAppDependencies.analytics(getContext()).onHideSwipeQuickActionViewWithTutorial();
        }
    }

    public void onSwipeQuickActionShown(@NonNull QuickActionsAdapter.ActionViewHolder viewHolder) {
        View itemView = viewHolder.itemView;
        // The swipe only counts when the row is a QuickActionView whose actions are actually open.
        final boolean swipeViewShown = itemView instanceof QuickActionView && ((QuickActionView) itemView).isQuickActionShown();
        if (swipeViewShown) {
            swipeTutorialShown = true;
            MailAppDependencies.analytics(getContext()).onShowSwipeQuickActionViewWithTutorial();
        }
    }

    public void disableListTutorial() {
        listTutorialAllowed = false;
    }

    /**
     * The stepper's state is saved first. The recreation key is written as true unconditionally,
     * so the next restoreState marks the delegate as recreated.
     */
    public void saveState(@NonNull Bundle outState) {
        tutorialStepper.onSaveState(outState);
        outState.putBoolean(EXTRA_KEY_SCREEN_ORIENTATION_CHANGED, true);
        outState.putBoolean(EXTRA_KEY_EDIT_MODE_TUTORIAL_SHOWN, editModeTutorialShown);
    }

    /**
     * The recycler's adapter must already be set, since the observer is registered on it right
     * away, with this delegate in all three roles.
     */
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        dataObserver = new WeakAdapterDataObserver(this, this, this);
        getRecyclerView().getAdapter().registerAdapterDataObserver(dataObserver);
    }

    public void setListController(@NonNull MailsListController listController) {
        this.listController = listController;
        RecyclerView view;
        ((MailList) (view = this.getRecyclerView())).setItemTouchListener(listController.createItemTouchListener(view));
    }

    @Override
    public boolean isListTutorialShown() {
        // The pulsar is nulled only when its fade ends, so this stays true for the 100 ms
        // fade-out.
        return pulsarView != null;
    }

    @Keep
    private Context getContext() {
        return fragment.getContext();
    }

    private QuickActionsTutorialView createQuickActionsTutorialView() {
        return QuickActionsTutorialView.inflate(LayoutInflater.from(fragment.getContext()));
    }

    private TutorialStepper createTutorialPresenter() {
        // The stepper factory is looked up through Locator's MailboxComponent, with this delegate
        // as both the close handler and the target.
        return Locator.from(fragment.getContext()).locate(MailboxComponent.class).createTutorialStepper(this, tutorialCallbacks, this);
    }

    private QuickActionView findTutorialQuickActionView() {
        if (isQuickActionsTutorialShown()) {
            // The hint view is added directly to a row in showQuickActionsTutorial, so its parent
            // is that row.
            return (QuickActionView) quickActionsTutorialView.getParent();
        } else {
            return null;
        }
    }

    @Override
    public boolean isQuickActionsTutorialShown() {
        return quickActionsTutorialView != null;
    }

    @Override
    public void updateQuickActionsTutorial() {
        // Targets the row one below the first visible one. If that row is missing or already has
        // its actions open, the existing hint is left alone.
        QuickActionView quickActionView = getQuickActionViewAt(1);
        if (quickActionView == null || quickActionView.isQuickActionShown()) {
            return;
        }
        QuickActionView tutorialQuickActionView = findTutorialQuickActionView();
        if (tutorialQuickActionView != null) {
            // The design type is read before removal, because removal nulls the hint view. The
            // hint is then re-shown in the same design on whichever row is now second.
            TutorialDesignType type = quickActionsTutorialView.getDesignType();
            removeQuickActionTutorial(tutorialQuickActionView);
            showQuickActionsTutorial(type);
        }
    }

    /**
     * Removes the hint at once, with no fade (unlike hideQuickActionsTutorial). The scroll
     * listener is dropped first so no scroll event reaches a half-removed hint, and the row leaves
     * tutorial mode last.
     */
    private void removeQuickActionTutorial(QuickActionView quickActionView) {
        getRecyclerView().removeOnScrollListener(scrollListener);
        quickActionView.setTutorialListener(null);
        quickActionsTutorialView.stop();
        quickActionView.resetActions();
        quickActionView.removeView(quickActionsTutorialView);
        quickActionsTutorialView = null;
        quickActionView.setTutorialMode(false);
    }

    private int getListItemCount() {
        return fragment.getListAdapter().getItemCount();
    }

    private void dismissQuickActionsTutorial() {
        QuickActionView quickActionView = findTutorialQuickActionView();
        if (quickActionView != null) {
            removeQuickActionTutorial(quickActionView);
        }
    }

    private void trackEditModeTutorialShown(TutorialManager.EditModeTutorialType editModeTutorialType) {
        // Sends the event at most once. The flag is restored from the saved bundle, so recreation
        // does not send it again.
        if(!editModeTutorialShown) {
            editModeTutorialShown = true;
            switch (editModeTutorialType) {
                case LIST:
                    MailAppDependencies.analytics(getContext()).onEditModeTutorialListShown();
                    break;
                case SLIDE:
                    MailAppDependencies.analytics(getContext()).onEditModeTutorialSlideShown();
                    break;
            }
        }
    }

    @Override
    public void showQuickActionsTutorial(TutorialDesignType type) {
        QuickActionView quickActionView = getQuickActionViewAt(1);
        if (quickActionView == null) {
            return;
        }

        // A row with its actions already open turns the quick-actions tutorial off without showing
        // it.
        if (quickActionView.isQuickActionShown()) {
            tutorialManager.setQuickActionsTutorialEnabled(false);
            return;
        }

        // Any hint already on a row is removed first, together with its scroll listener, so only
        // one row carries the hint and only one listener is registered.
        dismissQuickActionsTutorial();
        scrollListener = new HideOnScrollListener(scrollCallback);
        getRecyclerView().addOnScrollListener(scrollListener);
        notifyActivityTutorialStarted();
        if (!isQuickActionsTutorialShown()) {
            quickActionsTutorialView = createQuickActionsTutorialView();
            quickActionsTutorialView.setDesignType(type);
            quickActionsTutorialView.setTutorialListener(this);
        }
        quickActionView.setTutorialListener(this);
        quickActionView.prepareActionsForTutorial();
        quickActionView.addView(quickActionsTutorialView);
        // The tutorial is marked off as soon as it is shown, so the manager will not ask for it
        // again.
        tutorialManager.setQuickActionsTutorialEnabled(false);
        if(!orientationChanged) {
            MailAppDependencies.analytics(getContext()).onQuickActionsTutorialShown();
        }
    }

    private void notifyActivityTutorialStarted() {
        // The cast requires the hosting activity to implement MainScreenCallbacks; a fragment with
        // no activity is skipped.
        final MainScreenCallbacks mainScreenCallbacks = (MainScreenCallbacks) fragment.getActivity();
        if (mainScreenCallbacks != null) {
            mainScreenCallbacks.onDetached();
        }
    }

    @Override
    public void hideQuickActionsTutorial() {
        // The listener is removed even when no hint row is found.
        getRecyclerView().removeOnScrollListener(scrollListener);
        QuickActionView quickActionView = findTutorialQuickActionView();
        if (quickActionView != null) {
            quickActionView.setTutorialListener(null);
            quickActionsTutorialView.stop();
            // Fades the hint over 100 ms before removing it. quickActionsTutorialView stays
            // non-null until the fade ends, so the hint still counts as shown meanwhile.
            quickActionsTutorialView.animate().setDuration(100).alpha(0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    quickActionView.removeView(quickActionsTutorialView);
                    quickActionsTutorialView = null;
                }
            });
        }
    }

    @Override
    public void hideSlideTutorial() {
        // Acts only with a host controller present and after an edit-mode tutorial has been
        // recorded as shown.
        if(avatarTarget != null && editModeTutorialShown) {
            slideTutorialShown = true;
            avatarTarget.hideTutorial();
        }
    }

    @Override
    public void hideListTutorial() {
        // Does nothing when the slide flag is set but no edit-mode tutorial has been recorded.
        // Otherwise it sets the slide flag, and that makes a later refreshListTutorial rebuild the
        // pulsar.
        if (slideTutorialShown && !editModeTutorialShown) {
            return;
        }
        slideTutorialShown = true;
        if (listController != null) {
            listController.detachTutorial();
        }
        final QuickActionView quickActionView = findPulsarQuickActionView();
        if (quickActionView != null && pulsarView != null) {
            quickActionView.setTutorialListener(null);
            pulsarView.animate().setDuration(100).alpha(0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    quickActionView.removeView(pulsarView);
                    pulsarView = null;
                }
            });
        }
    }

    @Override
    public void closeListTutorial(final boolean forceEditModeClosed) {
        // Unlike hideListTutorial, this leaves the slide flag alone. After the fade it turns the
        // edit-mode tutorial off and, when forced, sends the close event. With no pulsar on
        // screen, neither happens.
        if (listController != null) {
            listController.detachTutorial();
        }
        final QuickActionView quickActionView = findPulsarQuickActionView();
        if (quickActionView != null && pulsarView != null) {
            quickActionView.setTutorialListener(null);
            pulsarView.animate().setDuration(100).alpha(0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    quickActionView.removeView(pulsarView);
                    pulsarView = null;
                    tutorialManager.setEditModeTutorialEnabled(false);
                    if (forceEditModeClosed) {
                        trackEditModeClosed();
                    }
                }
            });
        }
    }

    /**
     * A tutorial view asks to close the list tutorial (a tap on it, or a quick action used).
     */
    @Override
    public void onCloseTutorial(boolean forceEditModeClosed) {
        closeListTutorial(forceEditModeClosed);
    }

    /**
     * The quick-actions tutorial view closed itself.
     */
    @Override
    public void onTutorialClosed() {
        hideQuickActionsTutorial();
    }

    @Override
    public boolean isSlideTutorialShown() {
        return slideTutorialShown;
    }

    @Override
    public void refreshListTutorial() {
        // With the slide flag set, the pulsar is rebuilt on the first row. Otherwise the first row
        // must be fully visible and tagged for the tutorial; it then gets a new pulsar if none is
        // attached, or its existing pulsar resumes pulsing.
        if(slideTutorialShown) {
            showListTutorial();
        } else {
            QuickActionView quickActionView = getFirstFullyVisibleQuickActionView(0);
            if (quickActionView != null) {
                if (quickActionView.getTag(R.id.tutorial_tag_key) == null) {
                    return;
                }
                if (!quickActionView.isTutorialAttached()) {
                    showListTutorial();
                } else {
                    setPulsarAnimating(true);
                }
            }
        }
    }

    public void showListTutorial() {
        final QuickActionView primaryActionView = getFirstFullyVisibleQuickActionView(0);
        // Shows nothing unless adapter position 0 is fully visible and carries the tutorial tag.
        if (primaryActionView == null || primaryActionView.getTag(R.id.tutorial_tag_key) == null) {
            return;
        }
        notifyActivityTutorialStarted();

        final AvatarParams params = createAvatarParams(primaryActionView);
        if (listController != null) {
            // The old pulsar is stopped and detached before a new one is made, so at most one
            // exists.
            if (pulsarView != null) {
                pulsarView.setAnimating(false);
                ((ViewGroup) pulsarView.getParent()).removeView(pulsarView);
            }
            pulsarView = new PulsarCircleView(fragment.getContext());
            primaryActionView.setTutorialListener(this);
            primaryActionView.addView(pulsarView);
            pulsarView.setStrategy(tutorialManager.createPulsarStrategy(params));
            primaryActionView.invalidate();
            listController.attachTutorial(this);
            // The activity is still notified when no list controller is set, but no pulsar is
            // attached and the slide flag keeps its value.
            slideTutorialShown = false;
        }
    }

    public QuickActionView getFirstFullyVisibleQuickActionView(int firstVisibleItem) {
        LinearLayoutManager layoutManager = fragment.getLayoutManager();
        // The argument is used only as a minimum child count; with 0, at least one child must be
        // laid out. The result is the view of position 0, and only when it is the first completely
        // visible item. If row 0 is partly scrolled off, the first complete item is 1 and null is
        // returned.
        if (layoutManager != null && layoutManager.getChildCount() > firstVisibleItem) {
            final int firstCompletelyVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            View listView = layoutManager.findViewByPosition(0);
            if (firstCompletelyVisiblePosition == 0 && listView instanceof QuickActionView) {
                return (QuickActionView) listView;
            }
        }
        return null;
    }

    private RecyclerView getRecyclerView() {
        return fragment.getRecyclerView();
    }

    private QuickActionView getQuickActionViewAt(int position) {
        LinearLayoutManager layoutManager = fragment.getLayoutManager();
        if (layoutManager == null) {
            return null;
        }

        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        final View viewAt;
        // The offset counts from the first visible position. For example, with first visible 5 and
        // position 1, the view at adapter position 6 is returned, provided more than 1 child is
        // laid out.
        if (layoutManager.getChildCount() > position && (viewAt = layoutManager.findViewByPosition(firstVisibleItem + position)) instanceof QuickActionView) {
            return (QuickActionView) viewAt;
        }
        return null;
    }

    public AvatarParams createCurrentAvatarParams() {
        final Context context = fragment.getContext();
        // Avatar size follows the large-avatars setting.
        final AvatarsSize size = BaseSettingsActivity.isLargeAvatarsEnabled(context) ?
                AvatarsSize.LARGE
                : AvatarsSize.SMALL;
        final QuickActionView quickActionView = getFirstFullyVisibleQuickActionView(0);
        // Returns null when the first row is not fully visible, is not tagged, or has neither a
        // checkbox nor an icon to anchor to.
        if (quickActionView == null) {
            return null;
        }
        if (quickActionView.getTag(R.id.tutorial_tag_key) == null) {
            return null;
        }
        final Point anchorPoint = getAnchorPointInRecycler(quickActionView);

        return anchorPoint != null ? new AvatarParams(anchorPoint, size) : null;
    }

    private Point getAnchorPointInRecycler(QuickActionView quickActionView) {
        // The checkbox is preferred; the icon is used only when no checkbox is found.
        final View anchorView = findFirstExistingView(quickActionView, R.id.checkbox, R.id.icon);
        if (anchorView != null) {
            final int[] recyclerLoc = new int[2];final int[] loc = new int[2];
            getRecyclerView().getLocationInWindow(recyclerLoc);
            anchorView.getLocationInWindow(loc);
            // Subtracting the two window positions gives the anchor relative to the recycler's
            // top-left corner. Example: recycler at (0, 200) and icon at (16, 232) give (16, 32).
            return new Point(loc[0] - recyclerLoc[0], loc[1] - recyclerLoc[1]);
        }
        return null;
    }

    /**
     * Returns the first id found, in argument order, or null when none is found or no ids are
     * given.
     */
    private View findFirstExistingView(View rootView, int... ids) {
        View view = null;
        for (int id : ids) {
            view = rootView.findViewById(id);
            if (view != null) {
                break;
            }
        }
        return view;
    }

    /**
     * Uses the same size rule as createCurrentAvatarParams, without its visibility and tag checks,
     * which showListTutorial has already made.
     */
    private AvatarParams createAvatarParams(QuickActionView quickActionView) {
        final Context context = fragment.getContext();
        final AvatarsSize size = BaseSettingsActivity.isLargeAvatarsEnabled(context)
                ? AvatarsSize.LARGE
                : AvatarsSize.SMALL;
        final Point anchorPoint = getAnchorPointInRecycler(quickActionView);

        return new AvatarParams(anchorPoint, size);
    }

    public void setPulsarAnimating(boolean isAnimating) {
        // Does nothing when no pulsar is on screen.
        if (pulsarView != null) {
            pulsarView.setAnimating(isAnimating);
        }
    }

    public void updateSlideTutorialAvatar() {
        if(avatarTarget != null) {
            AvatarParams params = createCurrentAvatarParams();
            // Skipped when the first row cannot anchor the avatar, leaving the host's last
            // position in place.
            if (params != null) {
                avatarTarget.showAvatarTutorial(params);
            }
        }
    }

    @Override
    public void showEditModeTutorial(@NonNull TutorialManager.EditModeTutorialType editModeTutorialType) {
        switch (editModeTutorialType) {
            case LIST:
                showListTutorial();
                break;
            case SLIDE:
                showSlideTutorial();
                break;
        }
        // Analytics follow the show and are sent only for the first tutorial of either type.
        trackEditModeTutorialShown(editModeTutorialType);
    }

    @Override
    public void updateEditModeTutorial(@NonNull TutorialManager.EditModeTutorialType editModeTutorialType) {
        switch (editModeTutorialType) {
            case LIST:
                refreshListTutorial();
                break;
            case SLIDE:
                updateSlideTutorialAvatar();
                break;
        }
    }

    public void showSlideTutorial() {
        if(avatarTarget != null) {
            AvatarParams params = createCurrentAvatarParams();
            // The slide flag is cleared even when no anchor is available and nothing is shown.
            slideTutorialShown = false;
            if (params != null) {
                notifyActivityTutorialStarted();
                avatarTarget.addTutorialFragment(params);
            }
        }
    }

    /**
     * Lets HideOnScrollListener stay free of this delegate: the delegate supplies the row
     * threshold and the action taken past it.
     */
    interface ScrollCallback {
        void onScrolledPastThreshold();
        int getItemThreshold();
    }
}
