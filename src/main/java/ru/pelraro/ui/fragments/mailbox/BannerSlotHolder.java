package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.EnumMap;
import java.util.Map;

/**
 * The footer under a letter's text: one frame per slot (smart replies, cards, ad bars...), stacked
 * in the order of the slots' enum, then the footer's action (unsubscribe, add the sender), then a
 * spacer as high as the ad bar that overlaps the footer's bottom. Each slot's delegate places the
 * views put into it; the listener hears each change of what the footer shows.
 */
public class BannerSlotHolder<T extends Enum<T> & BannerDelegate.BannerDelegateSource> {

    /**
     * Told when a slot of the footer is filled or cleared.
     */
    public interface SlotListener {
        void onContentVisibilityChanged();
    }

    private final Context context;
    private final SlotListener listener;
    private final LinearLayout container;
    private final FrameLayout actionFrame;
    private final View bottomSpace;
    private Map<T, FrameLayout> frames;

    public BannerSlotHolder(Context context, SlotListener listener) {
        this.context = context;
        this.listener = listener;
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        actionFrame = new FrameLayout(context);
        actionFrame.setVisibility(View.GONE);
        container.addView(actionFrame, matchWidth(ViewGroup.LayoutParams.WRAP_CONTENT));
        bottomSpace = new View(context);
        container.addView(bottomSpace, matchWidth(0));
    }

    private static LinearLayout.LayoutParams matchWidth(int height) {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
    }

    private FrameLayout frameOf(T slot) {
        if (frames == null) {
            frames = new EnumMap<>(slot.getDeclaringClass());
        }
        FrameLayout frame = frames.get(slot);
        if (frame == null) {
            frame = new FrameLayout(context);
            frame.setVisibility(View.GONE);
            int index = 0;
            for (T other : frames.keySet()) {
                if (other.ordinal() < slot.ordinal()) {
                    index++;
                }
            }
            frames.put(slot, frame);
            container.addView(frame, index, matchWidth(ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return frame;
    }

    public void setSlotView(View view, T slot) {
        slot.getDelegate().show(frameOf(slot), view);
        listener.onContentVisibilityChanged();
    }

    public void clearSlot(T slot) {
        if (frames != null && frames.containsKey(slot)) {
            slot.getDelegate().clear(frames.get(slot));
            listener.onContentVisibilityChanged();
        }
    }

    /**
     * Whether the slot shows a view now.
     */
    public boolean contains(T slot) {
        FrameLayout frame = frames == null ? null : frames.get(slot);
        return frame != null && frame.getChildCount() > 0;
    }

    /**
     * The footer's action view (null takes it away).
     */
    public void setActionView(View view) {
        actionFrame.removeAllViews();
        if (view != null) {
            actionFrame.addView(view);
        }
        actionFrame.setVisibility(view != null ? View.VISIBLE : View.GONE);
        listener.onContentVisibilityChanged();
    }

    /**
     * The room left under the footer for the ad bar that overlaps it.
     */
    public void setBottomOffset(int offset) {
        ViewGroup.LayoutParams params = bottomSpace.getLayoutParams();
        params.height = Math.max(0, offset);
        bottomSpace.setLayoutParams(params);
    }

    public void setBottomPadding(int padding) {
        container.setPadding(container.getPaddingLeft(), container.getPaddingTop(),
                container.getPaddingRight(), padding);
    }

    public View getFooterView() {
        return container;
    }

    public View getView() {
        return container;
    }

    public ViewGroup getContainer() {
        return container;
    }

    /**
     * The slot's top inside the footer; 0 for a slot never filled.
     */
    public int getOffset(T slot) {
        FrameLayout frame = frames == null ? null : frames.get(slot);
        return frame == null ? 0 : frame.getTop();
    }

    public int getHeight(T slot) {
        FrameLayout frame = frames == null ? null : frames.get(slot);
        return frame == null ? 0 : frame.getHeight();
    }

    /**
     * The view's bounds in the footer's coordinates (the view lies inside the footer).
     */
    public void computeViewRect(View view, RectF rect) {
        float left = 0;
        float top = 0;
        View current = view;
        while (current != null && current != container) {
            left += current.getLeft() - current.getScrollX();
            top += current.getTop() - current.getScrollY();
            ViewParent parent = current.getParent();
            current = parent instanceof View ? (View) parent : null;
        }
        rect.set(left, top, left + view.getWidth(), top + view.getHeight());
    }
}
