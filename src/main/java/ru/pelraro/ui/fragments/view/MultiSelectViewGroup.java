/*
 * Wraps exactly one child, such as a list, and lets a mostly horizontal drag across its items
 * select or deselect them through a QuickSelectable. onInterceptTouchEvent tracks each gesture
 * from ACTION_DOWN. A horizontal move past the touch slop that clearly outweighs vertical travel
 * claims the gesture and fixes SELECT or DESELECT from the item under the finger. Vertical travel,
 * or a nested view able to scroll sideways, blocks the gesture until it ends. onTouchEvent then
 * applies the chosen action once to each new item the pointer enters; ViewGroupSelectable supplies
 * hit testing over a ViewGroup's children.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.core.view.MotionEventCompat;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "MultiSelectViewGroup")
public class MultiSelectViewGroup extends ViewGroup {

    private final static Log log = Log.getLog(MultiSelectViewGroup.class);

    /**
     * Null turns off both interception and touch handling.
     */
    private QuickSelectable selectable;
    private final int touchSlop;

    private float downX;
    private float downY;
    /**
     * Once true, every later event of the gesture is intercepted until UP or CANCEL.
     */
    private boolean isDragging;

    /**
     * NONE outside a drag; calling impl on NONE throws.
     */
    private SelectionAction action = SelectionAction.NONE;
    /**
     * The last item an action was applied to. It is reset to -1 on UP or CANCEL, so the next
     * gesture can act on the same item again.
     */
    private long currentItemId;
    private int activePointerId;
    /**
     * Set when the gesture is given up. Later non-DOWN events are left to the child until DOWN, UP
     * or CANCEL clears it.
     */
    private boolean blocked;

    public MultiSelectViewGroup(Context context) {
        this(context, null);
    }

    public MultiSelectViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.gridViewStyle);
    }

    public MultiSelectViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Called by each addView overload before the child is added, so adding a second child throws.
     */
    private void checkSingleChild() {
        if (getChildCount() > 0) {
            throw new IllegalStateException("can't add more than 1 child to this View Group implementations");
        }
    }

    /**
     * When the active pointer lifts, the other of the first two pointers takes over. Lifting index
     * 0 picks index 1; lifting any other index picks index 0.
     */
    private void updatePointerOnUp(MotionEvent ev) {
        final int pointerIndex = MotionEventCompat.getActionIndex(ev);
        final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
        if (pointerId == activePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
        }
    }

    /**
     * For ACTION_MOVE the action index is 0, so the first pointer is used. Coordinates are shifted
     * by this group's padding into the frame of the child, which is laid out at that offset.
     */
    private long itemIdAt(MotionEvent ev) {
        int pointerIndex = MotionEventCompat.getActionIndex(ev);
        final float x = MotionEventCompat.getX(ev, pointerIndex);
        final float y = MotionEventCompat.getY(ev, pointerIndex);
        return selectable.itemIdAt(x - getPaddingLeft(),
                y - getPaddingTop());
    }

    /**
     * -1 means there is no item under the pointer, and the item just acted on is not repeated.
     */
    private boolean isNewItem(long itemId) {
        return itemId != -1 && currentItemId != itemId;
    }

    /**
     * The item under the drag start decides the action for the whole drag. A selected item starts
     * a deselect; an unselected item or empty space starts a select.
     */
    private SelectionAction actionAt(float x, float y) {
        if (selectable == null) {
            throw new IllegalArgumentException("Quick selectable interface is null");
        }
        final long itemId = selectable.itemIdAt(x - getPaddingLeft(),
                y - getPaddingTop());
        if (itemId != -1) {
            return selectable.isSelected(itemId) ?
                    SelectionAction.DESELECT : SelectionAction.SELECT;
        } else {
            return SelectionAction.SELECT;
        }
    }

    private void cancelSelection() {
        blocked = true;
        action = SelectionAction.NONE;
    }

    @Override
    public void addView(View child) {
        checkSingleChild();
        super.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        checkSingleChild();
        super.addView(child, index);
    }

    @Override
    public void addView(View child, int index, int width) {
        checkSingleChild();
        super.addView(child, index, width);
    }

    @Override
    public void addView(View child, LayoutParams params) {
        checkSingleChild();
        super.addView(child, params);
    }

    @Override
    public void addView(View child, int index, LayoutParams params) {
        checkSingleChild();
        super.addView(child, index, params);
    }

    /**
     * Walks children from last to first, converting the point into each child's frame by adding
     * the parent's scroll and subtracting the child's offset. It recurses into any child under the
     * point and returns true if some view under the point can scroll against dx. The root is
     * called with checkV false, so this group itself is not tested.
     */
    protected boolean canScrollChildren(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) v;
            final int scrollX = v.getScrollX();
            final int scrollY = v.getScrollY();

            final int count = group.getChildCount();
            for (int i = count - 1; i >= 0; i--) {
                final View child = group.getChildAt(i);
                final int childX = x + scrollX;
                if (childX >= child.getLeft() && childX < child.getRight()) {
                    final int childY = y + scrollY;
                    if (childY >= child.getTop() && childY < child.getBottom() &&
                            canScrollChildren(child, true, dx, childX - child.getLeft(),
                                    childY - child.getTop())) {
                        return true;
                    }
                }
            }
        }
        return canScrollView(v, checkV, dx);
    }

    protected boolean canScrollView(View v, boolean checkV, int dx) {
        // Example: dx = 30 asks canScrollHorizontally(-30), that is, whether the view can still
        // scroll left. With checkV false, the answer is always false.
        return checkV && v.canScrollHorizontally(-dx);
    }

    public void setSelectable(QuickSelectable selectable) {
        this.selectable = selectable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (selectable == null || getChildCount() == 0) {
            return false;
        }
        final int action = MotionEventCompat.getActionMasked(event);
        // UP or CANCEL ends the gesture: all state resets and the event is never intercepted.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            isDragging = false;
            blocked = false;
            this.action = SelectionAction.NONE;
            return false;
        }
        // For later events, an ongoing drag is claimed at once and a blocked gesture is left to
        // the child, before any new checks are made.
        if (action != MotionEvent.ACTION_DOWN) {
            if (isDragging) {
                return true;
            }
            if (blocked) {
                return false;
            }
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
                activePointerId = MotionEventCompat.getPointerId(event,
                        MotionEventCompat.getActionIndex(event));
                isDragging = false;
                blocked = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final int activePointerId = this.activePointerId;
                if (activePointerId != -1) {
                    final int pointerIndex =
                            MotionEventCompat.findPointerIndex(event, activePointerId);
                    final float x = MotionEventCompat.getX(event, pointerIndex);
                    final float dx = x - downX;
                    final float absDDx = Math.abs(dx);
                    final float y = MotionEventCompat.getY(event, pointerIndex);
                    final float absDDy = Math.abs(y - this.downY);

                    // A nested view that can scroll in the finger's direction takes priority and
                    // blocks selection for the rest of the gesture.
                    if (dx != 0 && canScrollChildren(this, false, (int) dx, (int) x, (int) y)) {
                        cancelSelection();
                        return false;
                    }
                    // A drag starts when horizontal travel passes the slop and vertical travel is
                    // under 40% of it. Example with slop 16 and dx 40: dy 15 starts a drag and dy
                    // 17 cancels. With dx 20 and dy 10, the gesture stays undecided.
                    if (absDDx > this.touchSlop && absDDx * .4f > absDDy) {
                        isDragging = true;
                        this.action = actionAt(x, y);
                    } else if (absDDy > this.touchSlop) {
                        cancelSelection();
                    }
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                updatePointerOnUp(event);
                break;
        }
        // Returning true on the move that starts the drag takes the gesture from the child, which
        // then receives CANCEL from the framework.
        return isDragging;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) {
            return;
        }
        View child = getChildAt(0);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        // The single child fills the area inside the padding; r - l and b - t are this group's
        // size.
        child.layout(left, top, r - l - getPaddingRight(), b - t - getPaddingBottom());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with a 0 minimum gives the spec size for AT_MOST and EXACTLY, and 0 for
        // UNSPECIFIED. The child gets the same specs this group received.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        if (getChildCount() == 0) {
            return;
        }
        View child = getChildAt(0);
        child.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (selectable == null || getChildCount() == 0) {
            return false;
        }
        final int action = MotionEventCompat.getActionMasked(event);
        // UP or CANCEL clears the action and the current item, so nothing carries into the next
        // gesture.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            this.action = SelectionAction.NONE;
            currentItemId = -1;
            return super.onTouchEvent(event);
        }
        // Each event that lands on a new item applies the drag's action once. This relies on
        // onInterceptTouchEvent having set an action other than NONE, since NONE.impl throws.
        final long itemId = itemIdAt(event);
        if (isNewItem(itemId)) {
            currentItemId = itemId;
            this.action.impl(selectable, itemId);
        }
        return super.onTouchEvent(event);
    }

    /**
     * SELECT and DESELECT check the current state first, so passing over an item already in the
     * target state does nothing.
     */
    private static enum SelectionAction {
        SELECT {
            @Override
            void impl(QuickSelectable selectable, long itemId) {
                if (!selectable.isSelected(itemId)) {
                    log.d("select " + itemId);
                    selectable.select(itemId);
                }
            }
        },
        DESELECT {
            @Override
            void impl(QuickSelectable selectable, long itemId) {
                if (selectable.isSelected(itemId)) {
                    log.d("deselect " + itemId);
                    selectable.deselect(itemId);
                }
            }
        },
        NONE {
            @Override
            void impl(QuickSelectable selectable, long itemId) {
                throw new UnsupportedOperationException("don't do that");
            }
        };

        abstract void impl(QuickSelectable selectable, long itemId);
    }

    /**
     * Coordinates are relative to the child's padded origin, and itemIdAt returns -1 when no item
     * is there.
     */
    public static interface QuickSelectable {
        void select(long itemId);
        void deselect(long itemId);
        boolean isSelected(long itemId);
        long itemIdAt(float x, float y);
    }

    /**
     * hitSlop is 10 dp in pixels. At density 2.0 it is 20, so a child with hit rect 0 to 100 only
     * counts x from 20 up to 80, and touches in the margins or gaps return -1.
     */
    public static abstract class ViewGroupSelectable<T extends ViewGroup> implements QuickSelectable {
        private final T view;
        private int hitSlop;

        protected ViewGroupSelectable(T view) {
            this.view = view;
            this.hitSlop = Math.round(10 * view.getContext().getResources().getDisplayMetrics().density);
        }

        private boolean isInHitRect(float x, float y, View child) {
            final Rect rect = new Rect();
            child.getHitRect(rect);
            rect.inset(hitSlop, hitSlop);
            return rect.contains((int) x, (int) y);
        }

        /**
         * Returns the id of the first child, in index order, whose shrunk hit rect holds the
         * point. The point must be in this view's coordinate space, as the hit rects are.
         */
        @Override
        public long itemIdAt(float x, float y) {
            for (int i = 0; i < view.getChildCount(); i++) {
                final View child = view.getChildAt(i);
                if (isInHitRect(x, y, child)) {
                    return itemIdOf(child);
                }
            }
            return -1;
        }

        /**
         * Callers read an id of -1 as no item.
         */
        protected abstract long itemIdOf(View view);

        public T getView() {
            return view;
        }
    }
}
