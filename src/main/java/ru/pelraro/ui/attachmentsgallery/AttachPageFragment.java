package ru.pelraro.ui.attachmentsgallery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Property;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import ru.pelraro.files.result.AttachFileResult;
import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.imageloader.ImageLoader2;
import ru.pelraro.data.cmd.server.progress.ProgressInfo;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.MailContentManager;
import ru.pelraro.mailbox.cmd.ProgressObserver;
import ru.pelraro.ui.BackPressHandler;
import ru.pelraro.ui.fragments.adapter.AttachItemBinder;
import ru.pelraro.ui.fragments.adapter.AttachLocation;
import ru.pelraro.ui.fragments.mailbox.BaseMailboxFragment;
import ru.pelraro.ui.fragments.mailbox.WriteExternalStoragePermissionCheckEvent;
import ru.pelraro.utils.FileSizeFormatter;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.immerse.ImmerseEffect;

/**
 * Base of a gallery page for one attach (ImageFragment, UnknownFileFragment). It loads the attach
 * file, switches the page between its loading, content and error states, and animates the page
 * out of the attach item it was opened from (show) and back into it (hide). The animation moves
 * overlay drawables between the item's bounds (getStartBounds) and the page's content bounds.
 */
public abstract class AttachPageFragment extends BaseMailboxFragment implements BackPressHandler, ImmerseEffectProvider {

    protected final AnimationConfig animationConfig = new AnimationConfig();

    private AttachPagerAdapter.AttachHolder attachHolder;
    private String mailId;
    private String fromAddress;
    private String mailAccount;
    private final Loader loader = new Loader();
    @Nullable
    private AttachFileResult loadedFile;

    private View rootView;
    private View controlsView;
    private View actionsView;
    private View detailsView;
    private View statusView;
    private View errorView;
    private View errorHintView;
    private View fallbackView;
    private View cancelView;
    private View backgroundView;
    private ProgressBar progressBar;
    private TextView progressText;
    private RelativeLayout animatedLayout;
    private RelativeLayout previewContainer;
    private View sourceItemView;

    private final Rect contentBounds = new Rect();
    private List<Drawable> overlayDrawables = Collections.emptyList();
    private Drawable placeholderDrawable;
    private AnimatorSet transition;
    private boolean transitionPending;
    private boolean hiding;

    protected abstract int getLayoutId();

    protected abstract void showLoadingView();

    protected abstract void showContentView();

    protected abstract void setErrorState();

    protected abstract int getBackgroundColor();

    /**
     * The drawable that stands for the attach item while the page animates.
     */
    protected abstract Drawable createPlaceholderDrawable();

    /**
     * Bounds of the attach item the page opens from, in the page's coordinates.
     */
    protected abstract Rect getStartBounds();

    /**
     * Length of the show and hide animations in ms.
     */
    public abstract int getAnimationDuration();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        attachHolder = (AttachPagerAdapter.AttachHolder) args.getSerializable("attach_holder");
        mailId = args.getString("mail_id");
        mailAccount = args.getString("mail_account");
        fromAddress = args.getString("from");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(getLayoutId(), container, false);
        bindViews(v);
        ImageLoader imageLoader = Locator.from(getActivity()).locate(ImageLoader2.class).getImageLoader(mailAccount);
        new AttachItemBinder(getActivity(), imageLoader, AttachLocation.FULLSCREEN_ATTACH_VIEW).bindView(sourceItemView, getAttachInformation());
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        prepareViewsToShow(savedInstanceState, view);
    }

    @Override
    public void onDestroyView() {
        if (transition != null) {
            transition.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The holder drops its reference to this page before the page is destroyed.
        attachHolder.clearFragment();
        super.onDestroy();
    }

    protected void bindViews(View v) {
        rootView = v;
        controlsView = v.findViewById(R.id.attach_page_controls);
        actionsView = v.findViewById(R.id.attach_page_actions);
        detailsView = v.findViewById(R.id.attach_page_details);
        statusView = v.findViewById(R.id.attach_page_status);
        errorView = v.findViewById(R.id.error_loading_container);
        errorHintView = v.findViewById(R.id.attach_page_error_hint);
        fallbackView = v.findViewById(R.id.attach_page_fallback);
        cancelView = v.findViewById(R.id.cancel_btn);
        backgroundView = v.findViewById(R.id.fake_window_background);
        progressBar = (ProgressBar) v.findViewById(R.id.determinate_progress);
        progressText = (TextView) v.findViewById(R.id.progress_message);
        animatedLayout = (RelativeLayout) v.findViewById(R.id.attach_page_animated_layout);
        previewContainer = (RelativeLayout) v.findViewById(R.id.preview_container);
        sourceItemView = v.findViewById(R.id.attach_container);
        if (cancelView != null) {
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getLoader().cancel();
                }
            });
        }
    }

    /**
     * Puts the page in the state its attach is in. The page opened from an item (the current page,
     * not restored, with preview info and a bound thumbnail) first animates out of that item once it
     * is laid out.
     */
    protected void prepareViewsToShow(Bundle state, View contentView) {
        if (loadedFile != null) {
            showContentView();
        } else {
            showLoadingView();
        }
        if (!isRestored(state) && attachHolder.isCurrent() && canAnimate()) {
            startShowTransition(contentView);
        } else {
            applyClipBoundsToViews();
        }
        getLoader().start();
    }

    protected boolean isRestored(Bundle state) {
        return state != null;
    }

    public AttachInformation getAttachInformation() {
        return attachHolder.getAttach();
    }

    /**
     * The copy of the attach item in the page, bound as the item was in the list.
     */
    protected View getSourceItemView() {
        return sourceItemView;
    }

    protected Loader getLoader() {
        return loader;
    }

    /**
     * The page whose parent (the gallery) is a PageHost talks to it; else to its activity if that
     * is one. Null while detached.
     */
    @Nullable
    protected AttachFragment.PageHost getPageHost() {
        Fragment parent = getParentFragment();
        if (parent instanceof AttachFragment.PageHost) {
            return (AttachFragment.PageHost) parent;
        }
        return getActivity() instanceof AttachFragment.PageHost ? (AttachFragment.PageHost) getActivity() : null;
    }

    @Override
    public ImmerseEffect getImmerseEffect() {
        return ImmerseEffect.createDefault();
    }

    /**
     * The gallery turned to this page: the page's menu applies now.
     */
    public void onPageSelected() {
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * The gallery restored this page after recreation. Pages that keep a view state restore it.
     */
    public void onRestoreState() {
    }

    protected void onImageLoaded(AttachFileResult result) {
        loadedFile = result;
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
        showContentView();
    }

    protected void onLoadError() {
        loadedFile = null;
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * A file was loaded even if the page cannot show it, so it can still be opened elsewhere.
     */
    protected boolean isFallbackAvailable() {
        return loadedFile != null && loadedFile.getFile() != null && loadedFile.getFile().exists();
    }

    /**
     * The content is on screen: the host's immerse effect follows this page now, if it is the page
     * shown.
     */
    protected void onContentDisplayed() {
        AttachFragment.PageHost host = getPageHost();
        if (host != null && !host.isClosing() && getUserVisibleHint()) {
            host.resetImmerseEffect();
        }
    }

    protected void onContentShown() {
        onContentDisplayed();
    }

    @Override
    public boolean onBackPressed() {
        // The page hides back into its item only when it was opened from one. Else the host goes
        // back as usual.
        if (hiding) {
            return true;
        }
        if (getView() == null || !canAnimate()) {
            return false;
        }
        startHideTransition();
        return true;
    }

    /**
     * The page animates only with preview info of its item and once the item's thumbnail is bound.
     */
    private boolean canAnimate() {
        return attachHolder.getPreviewInfo() != null
                && AttachItemBinder.isThumbnailReady(getContext(), sourceItemView, getAttachInformation());
    }

    protected boolean isAnimating() {
        return transition != null && transition.isRunning();
    }

    /**
     * True from the moment a transition is asked for (the show waits for the first layout) until
     * it ends.
     */
    protected boolean isTransitionInProgress() {
        return transitionPending || isAnimating();
    }

    private void startShowTransition(final View contentView) {
        transitionPending = true;
        contentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                contentView.getViewTreeObserver().removeOnPreDrawListener(this);
                if (isAdded()) {
                    runShowTransition();
                }
                return true;
            }
        });
    }

    private void runShowTransition() {
        updateContentBounds();
        Rect startBounds = getStartBounds();
        addOverlays();
        applyClipBounds(startBounds);
        transition = new AnimatorSet();
        transition.playTogether(createShowAnimators(new Rect(contentBounds), startBounds));
        transition.setDuration(getShowDuration());
        transition.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                transitionPending = false;
                removeOverlays();
                if (isAdded()) {
                    applyClipBoundsToViews();
                    onShowComplete();
                }
            }
        });
        transition.start();
    }

    private void startHideTransition() {
        hiding = true;
        if (transition != null) {
            transition.cancel();
        }
        transitionPending = true;
        updateContentBounds();
        onHideStart();
        addOverlays();
        applyClipBounds(new Rect(contentBounds));
        transition = new AnimatorSet();
        transition.playTogether(createHideAnimators(new Rect(contentBounds), getStartBounds()));
        transition.setDuration(getHideDuration());
        transition.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                transitionPending = false;
                if (isAdded()) {
                    onHideComplete();
                    getActivity().finish();
                }
            }
        });
        transition.start();
    }

    private void updateContentBounds() {
        contentBounds.set(0, 0, previewContainer.getWidth(), previewContainer.getHeight());
    }

    private void addOverlays() {
        removeOverlays();
        overlayDrawables = createOverlayDrawables();
        for (Drawable drawable : overlayDrawables) {
            rootView.getOverlay().add(drawable);
        }
    }

    private void removeOverlays() {
        for (Drawable drawable : overlayDrawables) {
            rootView.getOverlay().remove(drawable);
        }
        overlayDrawables = Collections.emptyList();
    }

    /**
     * The drawables drawn over the page while it animates; the placeholder of the attach item comes
     * first. Subclasses add their own to the returned list.
     */
    protected List<Drawable> createOverlayDrawables() {
        List<Drawable> overlays = new ArrayList<>();
        placeholderDrawable = createPlaceholderDrawable();
        overlays.add(placeholderDrawable);
        return overlays;
    }

    /**
     * Places the overlay drawables at the given bounds before an animation starts.
     */
    protected void applyClipBounds(Rect contentBounds) {
        if (placeholderDrawable != null) {
            placeholderDrawable.setBounds(contentBounds);
        }
    }

    /**
     * Clips the page's views to its content bounds once no animation runs.
     */
    @SuppressLint("NewApi")
    protected void applyClipBoundsToViews() {
        if (animatedLayout != null) {
            animatedLayout.setClipBounds(null);
        }
    }

    /**
     * The page's background fades in and the placeholder moves to the page's content.
     */
    protected List<Animator> createShowAnimators(Rect from, Rect to) {
        List<Animator> animators = new ArrayList<>();
        animators.add(createBackgroundAnimator(Color.TRANSPARENT, getBackgroundColor(), getShowDuration()));
        animators.add(createDrawableAnimator(placeholderDrawable, new Rect(placeholderDrawable.getBounds()), from, getShowDuration()));
        animators.add(createFadeOutAnimator(placeholderDrawable));
        return animators;
    }

    /**
     * The page's background fades out and the placeholder moves back into the attach item.
     */
    protected List<Animator> createHideAnimators(Rect from, Rect to) {
        List<Animator> animators = new ArrayList<>();
        animators.add(createBackgroundAnimator(getBackgroundColor(), Color.TRANSPARENT, getHideDuration()));
        animators.add(createDrawableAnimator(placeholderDrawable, from, to, getHideDuration()));
        animators.add(createFadeInAnimator(placeholderDrawable));
        return animators;
    }

    private Animator createBackgroundAnimator(int startColor, int finalColor, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofArgb(backgroundView, "backgroundColor", startColor, finalColor);
        animator.setDuration(duration);
        return animator;
    }

    protected Animator createDrawableAnimator(Drawable drawable, Rect startBounds, Rect endBounds, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofObject(drawable, new BoundsProperty(), new AttachFragment.RectEvaluator(), startBounds, endBounds);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(duration);
        return animator;
    }

    protected Animator createFadeInAnimator(Drawable drawable) {
        ObjectAnimator animator = ObjectAnimator.ofInt(drawable, "alpha", 0, 255);
        animator.setDuration(getShowDuration());
        return animator;
    }

    protected Animator createFadeOutAnimator(Drawable drawable) {
        ObjectAnimator animator = ObjectAnimator.ofInt(drawable, "alpha", 255, 0);
        animator.setDuration(getHideDuration());
        return animator;
    }

    protected long getShowDuration() {
        return getAnimationDuration();
    }

    protected long getHideDuration() {
        return getAnimationDuration();
    }

    protected void onShowComplete() {
    }

    protected void onHideStart() {
    }

    protected void onHideComplete() {
        removeOverlays();
    }

    protected Rect getContentBounds() {
        return contentBounds;
    }

    /**
     * Shown views become VISIBLE, hidden ones INVISIBLE so the layout keeps their space. Null views
     * are skipped.
     */
    protected void setVisible(boolean visible, View... views) {
        for (View view : views) {
            if (view != null) {
                view.animate().cancel();
                view.setAlpha(1);
                view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /**
     * Like setVisible, but views that change state fade in or out over 200 ms.
     */
    protected void setVisibleAnimated(final boolean visible, View... views) {
        for (final View view : views) {
            if (view == null || (view.getVisibility() == View.VISIBLE) == visible) {
                continue;
            }
            view.setVisibility(View.VISIBLE);
            view.setAlpha(visible ? 0 : 1);
            view.animate().alpha(visible ? 1 : 0).setDuration(200).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                }
            }).start();
        }
    }

    /**
     * Drops what an animation left on the view: running fades, alpha, offsets and scale.
     */
    protected void resetView(View view) {
        view.animate().setListener(null).cancel();
        view.setAlpha(1);
        view.setTranslationX(0);
        view.setTranslationY(0);
        view.setScaleX(1);
        view.setScaleY(1);
    }

    private void updateProgress(long current, long total) {
        if (progressBar == null || total <= 0) {
            return;
        }
        progressText.setText(String.format("%s/%s", FileSizeFormatter.formatFileSize(current), FileSizeFormatter.formatFileSize(total)));
        progressBar.setProgress((int) (current * 100L / total));
    }

    protected View getControlsView() {
        return controlsView;
    }

    protected View getActionsView() {
        return actionsView;
    }

    protected View getDetailsView() {
        return detailsView;
    }

    protected View getStatusView() {
        return statusView;
    }

    protected View getErrorView() {
        return errorView;
    }

    protected View getErrorHintView() {
        return errorHintView;
    }

    protected View getFallbackView() {
        return fallbackView;
    }

    protected View getCancelView() {
        return cancelView;
    }

    protected View getBackgroundView() {
        return backgroundView;
    }

    protected ProgressBar getProgressBar() {
        return progressBar;
    }

    protected TextView getProgressText() {
        return progressText;
    }

    protected RelativeLayout getAnimatedLayout() {
        return animatedLayout;
    }

    protected RelativeLayout getPreviewContainer() {
        return previewContainer;
    }

    /**
     * Animation lengths of the pages in ms. guessed: 200 for files (as the attach fragment's enter),
     * 300 for images.
     */
    public static class AnimationConfig {
        public int getFileDuration() {
            return 200;
        }

        public int getImageDuration() {
            return 300;
        }
    }

    /**
     * Loads the page's attach file once; a cancel shows the error state and lets a later start
     * load again.
     */
    protected class Loader {
        @Nullable
        private LoadAttachEvent event;

        public void start() {
            if (event == null && loadedFile == null) {
                event = new LoadAttachEvent(AttachPageFragment.this, mailId, getAttachInformation(), fromAddress);
                getAccessProcessor().process(event);
            }
        }

        void cancel() {
            if (event != null) {
                event.cancelCommand();
                event = null;
            }
            onLoadError();
            setErrorState();
        }
    }

    /**
     * Waits for "from" and "mail_id" as AttachFragment's load does; progress is posted to the page
     * on the main thread.
     */
    private static class LoadAttachEvent extends WriteExternalStoragePermissionCheckEvent<AttachPageFragment, MailContentManager.ContentListener>
            implements ProgressObserver<ProgressInfo> {

        private static final long serialVersionUID = 1L;
        private final AttachInformation mAttach;
        private final String mMailId;
        private final String mFrom;
        private transient ru.pelraro.mailbox.cmd.DebugInfoCommand command;

        LoadAttachEvent(AttachPageFragment fragment, String mailId, AttachInformation attach, String from) {
            super(fragment);
            mAttach = attach;
            mMailId = mailId;
            mFrom = from;
        }

        void cancelCommand() {
            if (command != null) {
                command.cancel();
            }
        }

        @Override
        public void access(AccessCallBackHolder dao) throws AccessibilityException {
            super.access(dao);
            command = getDataManagerOrThrow().loadAttaches(Collections.singletonList(mAttach), mFrom, mMailId, null, this, this);
        }

        @Override
        public void updateProgress(final ProgressInfo progress) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    AttachPageFragment fragment = getOwner();
                    if (fragment != null && fragment.isAdded()) {
                        fragment.updateProgress(progress.getLoaded(), progress.getTotal());
                    }
                }
            });
        }

        @Override
        protected MailContentManager.ContentListener getCallHandler(final AttachPageFragment fragment) {
            return new MailContentManager.ContentListener() {
                @Override
                public void onMailDeleted() {
                    // As AttachFragment: RESULT_CANCELED with "mail_deleted" tells the caller the
                    // mail was deleted while its attach was loading.
                    fragment.getActivity().setResult(Activity.RESULT_CANCELED, new Intent().putExtra("mail_deleted", true));
                    fragment.getActivity().finish();
                }

                @Override
                public void onAttachesLoaded(Map<String, AttachFileResult> results) {
                    AttachFileResult result = results.get(fragment.attachHolder.getAttach().getUri());
                    if (result != null && result.getFile() != null && result.getFile().exists()) {
                        fragment.onImageLoaded(result);
                    } else {
                        onError();
                    }
                }

                @Override
                public void onError() {
                    fragment.onLoadError();
                    fragment.setErrorState();
                }
            };
        }
    }

    private static class BoundsProperty extends Property<Drawable, Rect> {
        BoundsProperty() {
            super(Rect.class, "bounds");
        }

        @Override
        public Rect get(Drawable drawable) {
            return drawable.getBounds();
        }

        @Override
        public void set(Drawable drawable, Rect rect) {
            drawable.setBounds(rect);
            drawable.invalidateSelf();
        }
    }
}
