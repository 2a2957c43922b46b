package ru.pelraro.ui.attachmentsgallery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import ru.pelraro.files.result.AttachFileResult;
import ru.pelraro.logic.content.AttachInformation;

/**
 * The attach page of ImageFragment and UnknownFileFragment: an AttachFragment (its load, menu,
 * saving, enter and exit animations) whose hooks are these pages' own: its loading, content and
 * error states, background, placeholder and preview bounds. While the page animates, overlay
 * drawables (the item's placeholder first) move between the item's bounds and the page's content.
 */
public abstract class AttachPageFragment extends AttachFragment {

    protected final AnimationConfig animationConfig = new AnimationConfig();

    private View controlsView;
    private View actionsView;
    private View detailsView;
    private View statusView;
    private View errorHintView;
    private View fallbackView;
    private RelativeLayout animatedLayout;
    private View sourceItemView;

    private final Rect contentBounds = new Rect();
    private List<Drawable> overlayDrawables = Collections.emptyList();
    private Drawable placeholderDrawable;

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
    @Override
    public abstract long getAnimationDuration();

    /**
     * The page's actions on its attach (open, save, save as, share, save to the cloud).
     */
    @Override
    int getMenuResId() {
        return R.menu.attachments_gallery_page;
    }

    @Override
    protected int getDefaultBackgroundColor() {
        return getBackgroundColor();
    }

    @Override
    protected Drawable getPlaceholderDrawable() {
        return createPlaceholderDrawable();
    }

    @Override
    protected Rect getPreviewRect() {
        return getStartBounds();
    }

    @Override
    protected boolean isMeasured() {
        return getPreviewContainer().getWidth() > 0 && getPreviewContainer().getHeight() > 0;
    }

    /**
     * The overlay drawables are laid at the preview's bounds.
     */
    @Override
    protected void layoutPreview(Rect previewRect) {
        updateContentBounds();
        addOverlays();
        applyClipBounds(previewRect);
    }

    @Override
    protected void showFileContent() {
        showContentView();
    }

    @Override
    protected void showLoading() {
        showLoadingView();
    }

    @Override
    protected void showError() {
        setErrorState();
    }

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);
        controlsView = v.findViewById(R.id.attach_page_controls);
        actionsView = v.findViewById(R.id.attach_page_actions);
        detailsView = v.findViewById(R.id.attach_page_details);
        statusView = v.findViewById(R.id.attach_page_status);
        errorHintView = v.findViewById(R.id.attach_page_error_hint);
        fallbackView = v.findViewById(R.id.attach_page_fallback);
        animatedLayout = (RelativeLayout) v.findViewById(R.id.attach_page_animated_layout);
        sourceItemView = v.findViewById(R.id.attach_container);
    }

    @Override
    protected void showContent(Bundle instanceState, View rootView) {
        super.showContent(instanceState, rootView);
        prepareViewsToShow(instanceState, rootView);
    }

    /**
     * Puts the page's own views in the state its attach is in, and loads the attach.
     */
    protected void prepareViewsToShow(Bundle state, View contentView) {
        applyClipBoundsToViews();
        getLoader().start();
    }

    protected boolean isRestored(Bundle state) {
        return state != null;
    }

    public AttachInformation getAttachInformation() {
        return getAttachInfo();
    }

    /**
     * The copy of the attach item in the page, bound as the item was in the list.
     */
    protected View getSourceItemView() {
        return sourceItemView;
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

    /**
     * The gallery turned to this page: the page's menu applies now.
     */
    public void onPageSelected() {
        invalidateMenu();
    }

    /**
     * The gallery restored this page after recreation. Pages that keep a view state restore it.
     */
    public void onRestoreState() {
    }

    @Override
    protected void showDownloadedFile(AttachFileResult result) {
        onImageLoaded(result);
    }

    protected void onImageLoaded(AttachFileResult result) {
        super.showDownloadedFile(result);
    }

    protected void onLoadError() {
        invalidateMenu();
    }

    /**
     * A file was loaded even if the page cannot show it, so it can still be opened elsewhere.
     */
    protected boolean isFallbackAvailable() {
        return isFileReady();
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

    protected boolean isAnimating() {
        return isEnterAnimationRunning();
    }

    protected boolean isTransitionInProgress() {
        return isAnimating();
    }

    @Override
    protected void prepareEnterAnimation() {
        super.prepareEnterAnimation();
        refreshPreviewRect();
    }

    @Override
    protected void onEnterAnimationEnd() {
        removeOverlays();
        applyClipBoundsToViews();
        onShowComplete();
        super.onEnterAnimationEnd();
    }

    @Override
    protected void prepareExitAnimation() {
        onHideStart();
        super.prepareExitAnimation();
        refreshPreviewRect();
    }

    @Override
    protected List<Animator> createEnterAnimations(Rect startBounds, Rect finalBounds) {
        return createShowAnimators(new Rect(contentBounds), finalBounds);
    }

    @Override
    protected List<Animator> createExitAnimations(Rect startBounds, Rect finalBounds) {
        List<Animator> animators = createHideAnimators(new Rect(contentBounds), finalBounds);
        animators.get(0).addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isAdded()) {
                    onHideComplete();
                }
            }
        });
        return animators;
    }

    private void updateContentBounds() {
        contentBounds.set(0, 0, getPreviewContainer().getWidth(), getPreviewContainer().getHeight());
    }

    private void addOverlays() {
        removeOverlays();
        overlayDrawables = createOverlayDrawables();
        for (Drawable drawable : overlayDrawables) {
            getView().getOverlay().add(drawable);
        }
    }

    private void removeOverlays() {
        for (Drawable drawable : overlayDrawables) {
            getView().getOverlay().remove(drawable);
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
        List<Animator> animators = new ArrayList<>(super.createEnterAnimations(to, from));
        animators.add(createDrawableAnimator(placeholderDrawable, new Rect(placeholderDrawable.getBounds()), from, getShowDuration()));
        animators.add(createFadeOutAnimator(placeholderDrawable));
        return animators;
    }

    /**
     * The page's background fades out and the placeholder moves back into the attach item.
     */
    protected List<Animator> createHideAnimators(Rect from, Rect to) {
        List<Animator> animators = new ArrayList<>(super.createExitAnimations(from, to));
        animators.add(createDrawableAnimator(placeholderDrawable, from, to, getHideDuration()));
        animators.add(createFadeInAnimator(placeholderDrawable));
        return animators;
    }

    protected Animator createDrawableAnimator(Drawable drawable, Rect startBounds, Rect endBounds, long duration) {
        return createBoundsAnimator(drawable, startBounds, endBounds, duration);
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
            if (view == null) {
                continue;
            }
            view.animate().cancel();
            if ((view.getVisibility() == View.VISIBLE) == visible) {
                view.setAlpha(1);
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
        return getErrorLoadingView();
    }

    protected View getErrorHintView() {
        return errorHintView;
    }

    protected View getFallbackView() {
        return fallbackView;
    }

    protected View getCancelView() {
        return getCancelButton();
    }

    protected View getBackgroundView() {
        return getFakeWindowBackground();
    }

    protected TextView getProgressText() {
        return getProgressMessageView();
    }

    protected RelativeLayout getAnimatedLayout() {
        return animatedLayout;
    }

    /**
     * Animation lengths of the pages in ms: 200 for files (as the attach fragment's enter),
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
}
