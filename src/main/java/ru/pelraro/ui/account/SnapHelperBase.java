package ru.pelraro.ui.account;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Snaps the chosen view to the centre of the list, and gives subclasses the child lookups they
 * pick that view with. A fling moves by the scroll distance counted in whole items.
 */
public abstract class SnapHelperBase extends SnapHelper {

    @Nullable
    private OrientationHelper verticalHelper;
    @Nullable
    private OrientationHelper horizontalHelper;

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager,
                                              @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToCenter(targetView, getHorizontalHelper(layoutManager));
        }
        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToCenter(targetView, getVerticalHelper(layoutManager));
        }
        return out;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        View current = findSnapView(layoutManager);
        if (current == null) {
            return RecyclerView.NO_POSITION;
        }
        int position = layoutManager.getPosition(current);
        boolean horizontal = layoutManager.canScrollHorizontally();
        OrientationHelper helper = horizontal ? getHorizontalHelper(layoutManager) : getVerticalHelper(layoutManager);
        int[] distance = calculateScrollDistance(velocityX, velocityY);
        int itemSize = helper.getDecoratedMeasurement(current);
        if (itemSize == 0) {
            return position;
        }
        int target = position + Math.round((float) (horizontal ? distance[0] : distance[1]) / itemSize);
        return Math.max(0, Math.min(layoutManager.getItemCount() - 1, target));
    }

    /**
     * The child whose centre is nearest the list's centre, or null with no children.
     */
    @Nullable
    protected View findCenterView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        int index = findNearest(layoutManager, helper, true);
        return index < 0 ? null : layoutManager.getChildAt(index);
    }

    /**
     * Child index of the child the paging snap starts from (its caller's center position): the one
     * whose centre is nearest the list's centre, or -1 with no children.
     */
    protected int findStartPosition(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        return findNearest(layoutManager, helper, true);
    }

    @NonNull
    protected OrientationHelper getVerticalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        if (verticalHelper == null || verticalHelper.getLayoutManager() != layoutManager) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    @NonNull
    protected OrientationHelper getHorizontalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null || horizontalHelper.getLayoutManager() != layoutManager) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }

    private int findNearest(RecyclerView.LayoutManager layoutManager, OrientationHelper helper, boolean byCenter) {
        int childCount = layoutManager.getChildCount();
        int anchor = byCenter ? helper.getStartAfterPadding() + helper.getTotalSpace() / 2 : helper.getStartAfterPadding();
        int nearest = -1;
        int nearestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < childCount; i++) {
            View child = layoutManager.getChildAt(i);
            int point = byCenter ? childCenter(child, helper) : helper.getDecoratedStart(child);
            int distance = Math.abs(point - anchor);
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = i;
            }
        }
        return nearest;
    }

    private int distanceToCenter(View targetView, OrientationHelper helper) {
        int childCenter = childCenter(targetView, helper);
        int containerCenter = helper.getStartAfterPadding() + helper.getTotalSpace() / 2;
        return childCenter - containerCenter;
    }

    /**
     * The centre of the child itself: the list's decoration pads its first and last children (so
     * they can reach the centre), and that padding is no part of them.
     */
    private int childCenter(View child, OrientationHelper helper) {
        return helper == horizontalHelper
                ? (child.getLeft() + child.getRight()) / 2
                : (child.getTop() + child.getBottom()) / 2;
    }
}
