/*
 * Mail item inside a thread that adds an order-status row and builds its rows itself instead of
 * extending the base layout. The rows are a header row of eleven views including the sender, then
 * the order status, the snippet and the extra container. The order status and the extra container
 * are skipped when GONE. collectViews, computeWidth and arrangeContent each build this sequence
 * without calling super.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

/**
 * View письма в треде с поддержкой статуса заказа
 */

public class ThreadMailItemView extends SnippetMailsItemView {

    private View orderStatusView;

    public ThreadMailItemView(Context context) {
        this(context, null);
    }

    public ThreadMailItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThreadMailItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public View getOrderStatusView() {
        return orderStatusView;
    }

    @Override
    protected void bindChildView(View child) {
        switch (child.getId()) {
            case R.id.order_status:
                orderStatusView = child;
                break;
            default:
                super.bindChildView(child);
        }
    }

    protected View getLeadingView() {
        // Returns the unread indicator when it is visible and the sender otherwise; INVISIBLE and
        // GONE both count as not visible.
        final View unread = getUnread();
        if (unread.getVisibility() == VISIBLE) {
            return unread;
        }
        return getTitleView();
    }

    public View getTitleView() {
        // The sender view doubles as the title.
        return getSender();
    }

    @Override
    protected List<View> collectViews() {
        // A fresh list drops the views collected by the parent classes, so only the sender, order
        // status, snippet and extra container are processed here.
        final List<View> processingOrder = new ArrayList<>();
        processingOrder.add(getSender());

        // Only GONE drops the order status; an INVISIBLE one keeps its place in the order.
        if (getOrderStatusView().getVisibility() != GONE) {
            processingOrder.add(getOrderStatusView());
        }

        processingOrder.add(getSnippetView());

        if (extraContainer.getVisibility() != GONE) {
            processingOrder.add(extraContainer);
        }
        return processingOrder;
    }

    @Override
    protected int computeWidth(int widthMeasureSpec, int heightMeasureSpec) {
        // Each measureRow call receives the value returned by the previous one, so the rows
        // accumulate in order. The header row starts from heightMeasureSpec and is the only call
        // passing 3.
        int width = measureRow(widthMeasureSpec,
                heightMeasureSpec,
                3,
                getUnread(),
                getReply(),
                getForward(),
                getSender(),
                getFolder(),
                getTransactionIcon(),
                getReminder(),
                getAttach(),
                getImportant(),
                getDate(),
                getFlag());

        // A GONE order status adds no row, so the snippet row chains directly from the header
        // result.
        if (getOrderStatusView().getVisibility() != GONE) {
            width = measureRow(widthMeasureSpec,
                width,
                0,
                getOrderStatusView());
        }

        width = measureRow(widthMeasureSpec,
                width,
                0,
                getSnippetView());
        return width;
    }

    @Override
    protected void arrangeContent(int widthSpec) {
        AbstractMailsItemView.ItemSlot senderSlot = AbstractMailsItemView.ItemSlot.of(getSender());
        // The sender is the only flexible slot in the header row.
        senderSlot.setFlexible();
        arrangeRow(widthSpec, AbstractMailsItemView.SlotLayout.of(new AbstractMailsItemView.ItemSlot[]{
                AbstractMailsItemView.ItemSlot.of(getUnread()),
                AbstractMailsItemView.ItemSlot.of(getReply()),
                AbstractMailsItemView.ItemSlot.of(getForward()),
                senderSlot,
                AbstractMailsItemView.ItemSlot.of(getFolder()),
                AbstractMailsItemView.ItemSlot.of(getTransactionIcon()),
                AbstractMailsItemView.ItemSlot.of(getReminder()),
                AbstractMailsItemView.ItemSlot.of(getAttach()),
                AbstractMailsItemView.ItemSlot.of(getImportant()),
                AbstractMailsItemView.ItemSlot.of(getDate()),
                AbstractMailsItemView.ItemSlot.of(getFlag())
        }));

        // The order status is the only slot in its own row and is marked flexible.
        AbstractMailsItemView.ItemSlot orderSlot = AbstractMailsItemView.ItemSlot.of(getOrderStatusView());
        orderSlot.setFlexible();
        arrangeRow(widthSpec, AbstractMailsItemView.SlotLayout.of(
                new AbstractMailsItemView.ItemSlot[]{orderSlot}
        ));

        AbstractMailsItemView.ItemSlot snippetSlot = AbstractMailsItemView.ItemSlot.of(getSnippetView());
        snippetSlot.setFlexible();
        arrangeRow(widthSpec, AbstractMailsItemView.SlotLayout.of(
                new AbstractMailsItemView.ItemSlot[]{snippetSlot}
        ));

        // The extra container gets its own row only when it is not GONE, the same rule
        // collectViews uses.
        if (extraContainer.getVisibility() != GONE) {
            AbstractMailsItemView.ItemSlot extraSlot = AbstractMailsItemView.ItemSlot.of(extraContainer);
            extraSlot.setFlexible();
            arrangeRow(widthSpec, AbstractMailsItemView.SlotLayout.of(
                    new AbstractMailsItemView.ItemSlot[]{extraSlot}
            ));
        }
    }
}
