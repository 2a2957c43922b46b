/*
 * Shows a popup above a bottom bar that grows out of an anchor view. showAtLocation installs a
 * one-shot layout listener and a touch interceptor. On the first global layout the listener
 * records the window's screen position, sizes the window to the bar's width and to the height
 * above the bar, then calls layoutPopup, which places the inner frame by margins and may start the
 * scale-in. handleTouch uses the same recorded position to turn window coordinates into screen
 * ones, and a dismiss() with dismissRequested set plays a scale-out before the window goes.
 */
package ru.pelraro.ui.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.my.mail.R;

import ru.pelraro.util.log.Log;
import ru.pelraro.utils.DeviceUtils;
import ru.pelraro.utils.ViewExtensionsKtKt;
import ru.pelraro.view.animation.AnimationEndListener;

/**
 * A popup laid out over an anchor view, above a bottom bar: it spans the bar's width, grows out of
 * the anchor with a scale animation and reports touches on the anchor, outside its content and
 * outside its window. Its state (anchor, offset, bar, animation flags) is read and set through
 * Java accessors, which its Kotlin subclasses use as properties.
 */
public class CustomPopupWindow extends PopupWindow {

    private static final Log LOG = Log.getLog(CustomPopupWindow.class);

    public enum AnimationDirection {
        CENTER,
        LEFT,
        RIGHT
    }

    private enum AnimationState {
        SCALE_IN,
        SCALE_OUT
    }

    private final Context context;
    /**
     * Screen position of the content view. It is written on the first global layout and is {0, 0}
     * before that; layoutPopup subtracts it to get window coordinates and handleTouch adds it to
     * get screen coordinates.
     */
    private final int[] location = new int[2];
    protected final Handler handler = new Handler(Looper.getMainLooper());
    private int yOffset;
    private View anchorView;
    private boolean animateOnShow = true;
    private View bottomBar;
    /**
     * When true, the next dismiss() plays the scale-out first; handleTouch sets it on an anchor
     * touch and clears it on a touch outside the window.
     */
    private boolean dismissRequested;
    private boolean dismissing;

    private final ViewOutlineProvider outlineProvider = new ViewOutlineProvider() {
        @Override
        public void getOutline(View view, Outline outline) {
            float radius = context.getResources().getDimension(R.dimen.new_email_popup_corners_radius);
            outline.setRoundRect(new Rect(0, 0, view.getWidth(), view.getHeight()), radius);
        }
    };

    public CustomPopupWindow(Context context) {
        super(context);
        this.context = context;
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(false);
    }

    public Context getContext() {
        return context;
    }

    protected AnimationDirection getAnimationDirection() {
        return AnimationDirection.CENTER;
    }

    protected ViewOutlineProvider getOutlineProviderValue() {
        return outlineProvider;
    }

    public void onDismiss(boolean wasAnimated) {
    }

    public void onPopupLaidOut() {
    }

    public void onAnchorTouched() {
    }

    public void onActionOutside() {
    }

    public void onOutsideTouched() {
    }

    public View getAnchorView() {
        return anchorView;
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public int getYOffset() {
        return yOffset;
    }

    public void setYOffset(int yOffset) {
        this.yOffset = yOffset;
    }

    public View getBottomBar() {
        return bottomBar;
    }

    public void setBottomBar(View bottomBar) {
        this.bottomBar = bottomBar;
    }

    /**
     * The view the popup is laid out against: the bottom bar.
     */
    protected View getPositioningView() {
        return bottomBar;
    }

    public boolean isAnimateOnShow() {
        return animateOnShow;
    }

    public void setAnimateOnShow(boolean animateOnShow) {
        this.animateOnShow = animateOnShow;
    }

    public boolean isDismissRequested() {
        return dismissRequested;
    }

    public void setDismissRequested(boolean dismissRequested) {
        this.dismissRequested = dismissRequested;
    }

    public boolean isDismissing() {
        return dismissing;
    }

    protected int getColor2(int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    protected int resolveColor(int colorRes) {
        return getColor2(colorRes);
    }

    public int getDimensionSize(int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }

    private void dismissWithAnimation(boolean animated) {
        if (!dismissing) {
            dismissRequested = animated;
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // The scale-out runs on the inner frame, and super.dismiss() removes the window only when
        // it ends. Both flags are reset then, and until then a plain dismiss() does nothing.
        if (dismissRequested) {
            dismissing = true;
            Animation animation = createAnimation(AnimationState.SCALE_OUT);
            animation.setAnimationListener(new AnimationEndListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    dismissRequested = false;
                    dismissing = false;
                    CustomPopupWindow.super.dismiss();
                }
            });
            ((ViewGroup) getContentView()).getChildAt(0).startAnimation(animation);
            onDismiss(true);
        } else if (!dismissing) {
            super.dismiss();
            onDismiss(false);
        }
    }

    @Override
    public void setContentView(View contentView) {
        // The content is wrapped twice: an inner frame with elevation, clipped to the rounded
        // outline, inside a transparent full-size root. layoutPopup, handleTouch and dismiss all
        // take the root's first child as that frame, so content must be set through this method;
        // null content leaves the frame empty.
        FrameLayout layoutView = new FrameLayout(context);
        layoutView.setId(R.id.new_email_popup_framelayout);
        layoutView.setOutlineProvider(getOutlineProviderValue());
        layoutView.setClipToOutline(true);
        layoutView.setElevation(context.getResources().getDimension(R.dimen.new_email_popup_elevation));
        if (DeviceUtils.supportsOutlineShadows() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            layoutView.setOutlineAmbientShadowColor(context.getColor(R.color.popup_ambient_shadow));
            layoutView.setOutlineSpotShadowColor(context.getColor(R.color.popup_spot_shadow));
        }
        if (contentView != null) {
            layoutView.addView(contentView);
        }
        FrameLayout root = new FrameLayout(context);
        root.setId(R.id.new_email_popup_root);
        root.setBackgroundColor(Color.TRANSPARENT);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(layoutView);
        super.setContentView(root);
    }

    /**
     * Uses location from the layout listener, so it must run after that is filled, and anchorView
     * must be set.
     */
    public void layoutPopup(Rect bottomBarArea, boolean animate) {
        FrameLayout parent = (FrameLayout) ((ViewGroup) getContentView()).getChildAt(0);
        Point absoluteAnchorPoint = ViewExtensionsKtKt.calculateAbsolutePointOfCenter(anchorView);
        // Moves the point from the anchor's center to the middle of its top edge: an anchor
        // centered at (540, 1800) and 100 px high gives (540, 1750).
        absoluteAnchorPoint.offset(0, -anchorView.getHeight() / 2);
        parent.measure(0, 0);

        int appliedPopupXOffset;
        // Chooses which part of the popup lines up with the anchor: its right edge for LEFT, its
        // left edge for RIGHT, its middle otherwise.
        switch (getAnimationDirection()) {
            case LEFT:
                appliedPopupXOffset = parent.getMeasuredWidth();
                break;
            case RIGHT:
                appliedPopupXOffset = 0;
                break;
            default:
                appliedPopupXOffset = parent.getMeasuredWidth() / 2;
                break;
        }

        int leftMargin = absoluteAnchorPoint.x - appliedPopupXOffset;
        int minHorizontalMargin = getDimensionSize(R.dimen.new_email_popup_min_horizontal_margin);
        int barWidth = bottomBarArea.width();
        int locationX = location[0];
        int locationY = location[1];
        // Screen x becomes window x and is held at the minimum margin. With a 400 px popup,
        // CENTER, the window at x 0 and a 16 px minimum, this gives 540 − 200 = 340.
        int appliedLeftMargin = Math.max(leftMargin - locationX, minHorizontalMargin);

        // A popup that runs past the bar's width less the minimum margin is moved left to end
        // there. With the anchor at x 1000 and a 1080 px bar, 800 + 400 + 16 = 1216 is 136 too
        // many, so the margin becomes 664. A popup wider than the bar less both margins can end up
        // below the left minimum.
        if (appliedLeftMargin + parent.getMeasuredWidth() + minHorizontalMargin > barWidth) {
            appliedLeftMargin -= appliedLeftMargin + parent.getMeasuredWidth() + minHorizontalMargin - barWidth;
        }

        int topMargin = Math.min(absoluteAnchorPoint.y, bottomBarArea.top) - yOffset;

        int bottomMargin = 0;
        // Window y of the popup's top when it hangs above its bottom line. With that line at 1750,
        // a 300 px popup and the window at y 60, this is 1750 − 300 − 60 = 1390.
        int appliedTopMargin = topMargin - parent.getMeasuredHeight() - locationY;
        int minTopMargin = getDimensionSize(R.dimen.new_email_popup_min_margin_top);
        // A popup that would reach above the minimum top margin is pinned there instead. The
        // bottom margin then covers the space from its bottom line down to the bar, so the
        // wrap-content frame only gets the height in between.
        if (appliedTopMargin < minTopMargin) {
            bottomMargin = bottomBarArea.top - topMargin;
            // On Nougat the window height is barArea.top without the window's own y taken off, so
            // that y is added back here to keep the same bottom line.
            if (isAndroidNougat()) {
                bottomMargin += locationY;
            }
            appliedTopMargin = minTopMargin;
        }

        // Gives the frame its measured size at once, so the outline and the scale pivot have a
        // size before the new layout params are applied.
        parent.setBottom(parent.getMeasuredHeight());
        parent.setRight(parent.getMeasuredWidth());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(appliedLeftMargin, appliedTopMargin, 0, bottomMargin);
        parent.setLayoutParams(params);

        onPopupLaidOut();

        if (animate) {
            parent.startAnimation(createAnimation(AnimationState.SCALE_IN));
        }
    }

    /**
     * Checks run in order: the anchor first, then ACTION_OUTSIDE, then the frame. A touch on the
     * anchor does not dismiss by itself; it only arms an animated dismiss and calls the hook.
     * ACTION_OUTSIDE makes the next dismiss immediate and is not consumed.
     */
    public boolean handleTouch(MotionEvent event) {
        Point eventPoint = new Point((int) event.getX() + location[0], (int) event.getY() + location[1]);
        if (isPointInAnchor(eventPoint)) {
            dismissRequested = true;
            onAnchorTouched();
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            dismissRequested = false;
            onActionOutside();
            return false;
        } else {
            // A touch inside the window but off the inner frame dismisses with the scale-out. A
            // touch on the frame returns false, so the content receives it.
            FrameLayout parent = (FrameLayout) ((ViewGroup) getContentView()).getChildAt(0);
            Rect parentLocation = ViewExtensionsKtKt.calculateAbsoluteLocation(parent);
            if (!parentLocation.contains(eventPoint.x, eventPoint.y)) {
                dismissWithAnimation(true);
                onOutsideTouched();
                return true;
            }
            return false;
        }
    }

    private class TouchInterceptor implements View.OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return handleTouch(event);
        }
    }

    /**
     * True for API 24 only; 25 and later take the other branch.
     */
    private static boolean isAndroidNougat() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.N;
    }

    private class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private final boolean animate;

        LayoutListener(boolean animate) {
            this.animate = animate;
        }

        @Override
        public void onGlobalLayout() {
            // The listener removes itself first, so the resize below does not run it again; it
            // works once per show.
            getContentView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            getContentView().getLocationOnScreen(location);
            // Without a bar, the window keeps the size it was shown with and the popup is neither
            // laid out nor animated.
            if (bottomBar == null) {
                LOG.e("Bottom bar area is null!");
                return;
            }
            Rect barArea = ViewExtensionsKtKt.calculateAbsoluteLocation(bottomBar);
            int width = barArea.width();
            // The window ends at the bar's top: with the bar's top at 1900 and the window at y 60,
            // the height is 1840. On Nougat the full 1900 is used, and layoutPopup makes up for
            // it.
            int height = isAndroidNougat() ? barArea.top : barArea.top - location[1];
            update(width, height);
            layoutPopup(barArea, animate);
        }
    }

    /**
     * Scales both axes from 0 to 1 on the way in and from 1 to 0 on the way out, over 150 ms. The
     * vertical pivot is the frame's bottom edge; the horizontal pivot is its left edge, right edge
     * or middle for LEFT, RIGHT or CENTER.
     */
    private Animation createAnimation(AnimationState state) {
        float fromScale = state == AnimationState.SCALE_IN ? 0f : 1f;
        float toScale = state == AnimationState.SCALE_IN ? 1f : 0f;
        float pivotX;
        switch (getAnimationDirection()) {
            case LEFT:
                pivotX = 0f;
                break;
            case RIGHT:
                pivotX = 1f;
                break;
            default:
                pivotX = 0.5f;
                break;
        }
        ScaleAnimation animation = new ScaleAnimation(fromScale, toScale, fromScale, toScale,
                Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(150L);
        animation.setInterpolator(new LinearOutSlowInInterpolator());
        return animation;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The listener is added before the window is shown so it sees the first layout.
        // animateOnShow is read now, so a later change only affects the next show.
        getContentView().getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(animateOnShow));
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setTouchInterceptor(new TouchInterceptor());
        super.showAtLocation(parent, gravity, x, y);
    }

    private boolean isPointInAnchor(Point point) {
        return ViewExtensionsKtKt.calculateAbsoluteLocation(anchorView).contains(point.x, point.y);
    }
}
