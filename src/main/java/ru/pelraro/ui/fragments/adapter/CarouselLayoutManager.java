/*
 * Scales and fades the account avatars at the edges of a horizontal list once the item count
 * reaches a configured limit. After the base class scrolls, scrollHorizontallyBy walks the visible
 * items. Fully visible items are restored to full size. Partly visible first and last items get a
 * scale between minScale and 1, derived from their current scale and the scroll distance. Item
 * views are wrapped in holders cached in their view tags, and fully visible items are reset again
 * after each layout and whenever scrolling goes idle.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "CarouselLayoutManager")
public class CarouselLayoutManager extends LinearLayoutManager {

    private final static Log LOGGER = Log.getLog(CarouselLayoutManager.class);

    private final Context context;
    private final float minScale;
    /**
     * Item count at which the edge effect starts; see hasItemsOverLimit.
     */
    private final int avatarOverscrollLimit;
    /**
     * Scroll distance over which the unclamped scale falls by 0.8. Because the scale is clamped at
     * minScale, the whole shrink takes a quarter of it, which is one average item size; for
     * example, sizes 80 and 120 px give 40 + 60 = 100, so itemSpan is 400.
     */
    private final float itemSpan;

    public CarouselLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        Resources resources = context.getResources();
        this.avatarOverscrollLimit = resources.getInteger(R.integer.account_avatar_overscroll_limit);
        this.context = context;
        int itemSize = (context.getResources().getDimensionPixelSize(R.dimen.account_item_min_size)/2 + context.getResources().getDimensionPixelSize(R.dimen.account_item_max_size)/2);
        itemSpan = itemSize * 4;
        minScale = 0.8f;
    }

    /**
     * Restores scale, alpha and offset only for fully visible items; partly visible ones keep the
     * transform set during the last scroll step.
     */
    private void resetVisibleItems() {
        for (int i = findFirstVisibleItemPosition(); i <= findLastVisibleItemPosition(); i++) {
            AccountItemHolder itemHolder = getItemHolder(i);
            if (i >= findFirstCompletelyVisibleItemPosition() && i <= findLastCompletelyVisibleItemPosition() && itemHolder != null) {
                resetItemTransform(itemHolder);
            }
        }
    }

    /**
     * Looks up the laid-out view for the adapter position and returns null when there is none.
     * The holder is cached in the view tag, and any non-null tag is cast to AccountItemHolder.
     */
    private AccountItemHolder getItemHolder(int position) {
        View view = findViewByPosition(position);
        if (view == null) {
            return null;
        }
        if (view != null) {
            Object tag = view.getTag();
            AccountItemHolder holder;
            if (tag == null) {
                // The first lookup for a view builds its holder and stores it in the tag, so later
                // lookups of the same view skip findViewById.
                holder = new AccountItemHolder(view);
                view.setTag(holder);
            } else {
                holder = (AccountItemHolder) tag;
            }
            return holder;
        }
        return null;
    }

    private boolean hasItemsOverLimit() {
        // The check is inclusive: with a limit of 5, exactly 5 items already turn the edge effect
        // on.
        return getItemCount() >= avatarOverscrollLimit;
    }

    private void resetItemTransform(AccountItemHolder holder) {
        applyScale(1, 1, holder.avatarLayout, holder.cornerView);
        holder.cornerView.setTranslationY(0);
    }

    private void applyScale(float scaleX, float scaleY, View... views) {
        for (View view : views) {
            view.setScaleX(scaleX);
            view.setScaleY(scaleY);
            // Alpha falls with scale and reaches 0 at minScale: scale 1 gives 1, scale 0.9 gives
            // (0.1 / 0.2) * 0.9 = 0.45, and scale 0.8 gives 0.
            float alpha = (scaleY - minScale) / (1.0f - minScale) * scaleY;
            view.setAlpha(alpha);
        }
    }

    private void applyEdgeTransform(int dx, int position, float leftViewScale, float rightViewScale) {
        // Items before the first fully visible position use rightViewScale and items after the
        // last use leftViewScale; an item inside the fully visible range is left alone here.
        if (position < findFirstCompletelyVisibleItemPosition()) {
            applyLeftTransform(dx, position, rightViewScale);
        } else if (position > findLastCompletelyVisibleItemPosition()) {
            applyRightTransform(dx, position, leftViewScale);
        }
    }

    private void applyLeftTransform(int dx, int position, float nextViewScale) {

        // Clamps the scale into [minScale, 1], so an edge item never grows past full size or
        // shrinks below the fade-out point.
        float nextScale = Math.max(Math.min(nextViewScale, 1), minScale);
        AccountItemHolder itemHolder = getItemHolder(position);
        int cornerViewHeight = itemHolder.cornerView.getHeight();
        float cornerViewScale = itemHolder.cornerView.getScaleY();

        // The sign of this delta against the corner view's current scale picks the shift
        // direction; the sign is flipped when dx is zero or negative.
        float scaleDelta = cornerViewScale - Math.min(nextViewScale, 1);
        scaleDelta *= (dx > 0) ? 1 : -1;


        applyScale(nextScale, nextScale, itemHolder.avatarLayout, itemHolder.cornerView);

        // Shifts the corner view by half the height it lost. For example, height 40 at scale 0.9
        // moves it 2 px: down for a positive delta, up otherwise.
        final float translation = (cornerViewHeight - cornerViewHeight * nextScale) / 2 * ((scaleDelta > 0) ? 1 : -1);
        itemHolder.cornerView.setTranslationY(translation);
    }

    private void applyRightTransform(int dx, int position, float nextViewScale) {
        float nextScale = Math.max(Math.min(nextViewScale, 1), minScale);
        AccountItemHolder itemHolder = getItemHolder(position);
        float cornerViewScale = itemHolder.cornerView.getScaleY();
        float scaleDelta = cornerViewScale - Math.min(nextViewScale, 1);
        scaleDelta *= (dx > 0) ? 1 : -1;
        float cornerViewHeight = itemHolder.cornerView.getHeight();

        applyScale(nextScale, nextScale, itemHolder.avatarLayout, itemHolder.cornerView);

        // Same shift as applyLeftTransform, but with the opposite sign for the same delta.
        final float translation = (cornerViewHeight - cornerViewHeight * nextScale) / 2 * ((scaleDelta > 0) ? -1 : 1);
        itemHolder.cornerView.setTranslationY(translation);
    }

    public boolean isBelowItemLimit() {
        return !hasItemsOverLimit();
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // Views reused by the RecyclerView keep any scale set on them earlier, so full size is
        // re-applied after each layout.
        resetVisibleItems();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            resetVisibleItems();
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int orientation = getOrientation();
        // Vertical layouts are not scrolled horizontally at all and report 0 pixels consumed.
        if (orientation != HORIZONTAL) {
            return 0;
        }
        // Below the item limit, scrolling is plain, with no scale changes.
        if (isBelowItemLimit()) {
            return super.scrollHorizontallyBy(dx, recycler, state);
        }
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        float scaleRange = 1.f;
        float fromSpan = 0.f;
        float toSpan = itemSpan;
        float minScaleDelta = 1.f - minScale;
        // With scaleRange 1 and fromSpan 0 this is always 0; its terms only matter if those
        // constants change.
        float fromOffset = fromSpan + (1 - scaleRange) * (toSpan - fromSpan) / (minScale - 1);
        for (int i = findFirstVisibleItemPosition(); i <= findLastVisibleItemPosition(); i++) {
            AccountItemHolder itemHolder = getItemHolder(i);
            // A visible position with no view ends the pass early, leaving later items
            // untransformed for this step.
            if (itemHolder == null) {
                return scrolled;
            }
            float currentScale = itemHolder.avatarLayout.getScaleX();
            float distanceFromScaleDelta = 0.f;
            // Inverts the scale mapping to find how far into itemSpan the item already is: (1 -
            // currentScale) * itemSpan / 0.8. For example, scale 0.9 with itemSpan 400 gives 50.
            float currentOffset = fromOffset + (currentScale - scaleRange) * (toSpan - fromSpan) / (minScaleDelta - scaleRange) + distanceFromScaleDelta;
            // Stepping the offset by dx and mapping back gives currentScale plus or minus 0.8 * dx
            // / itemSpan. From scale 1 with dx 10 and itemSpan 400, leftViewScale is 1.02 and
            // rightViewScale is 0.98, both later clamped to [0.8, 1].
            float leftViewScale = interpolate(fromSpan, toSpan, scaleRange, minScaleDelta, currentOffset - dx);
            float rightViewScale = interpolate(fromSpan, toSpan, scaleRange, minScaleDelta, currentOffset + dx);
            if (i >= findFirstCompletelyVisibleItemPosition() && i <= findLastCompletelyVisibleItemPosition()) {
                resetItemTransform(itemHolder);
            } else {
                applyEdgeTransform(dx, i, leftViewScale, rightViewScale);
            }
        }
        return scrolled;
    }

    // Linear mapping of x from [x1, x2] onto [y1, y2]
    private float interpolate(float x1, float x2, float y1, float y2, float x) {
        return y1 + (y2 - y1) * (x - x1) / (x2 - x1);
    }

    /**
     * Pairs the avatar layout, which is only scaled, with the corner view, which is scaled and
     * also shifted vertically.
     */
    private static class AccountItemHolder {

        private final View avatarLayout;
        private final View cornerView;

        private AccountItemHolder(View itemView) {
            this.avatarLayout = itemView.findViewById(R.id.account_ava_layout);
            this.cornerView = itemView.findViewById(R.id.selected_account_corner);
        }
    }

}
