/*
 * Lays out a regular mail-list entry from child views bound by id as they are added, with unknown
 * ids passed to the superclass. Width is measured over a status row of eleven views, and then over
 * a subject row while the subject is visible. arrangeContent arranges the subject row, the status
 * row and, when it is visible, the extra container. After the superclass layout, the extra
 * container is moved to the bottom edge, just past the checkbox. Public getters hand out the bound
 * children.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.my.mail.R;

import java.util.List;

public class MailsItemView extends AbstractMailsItemView {

    private View sender;

    private View important;

    private View reminder;

    private View date;

    private View attach;

    private View reply;

    private View forward;

    private View folder;

    private View flag;

    private View unread;

    private View checkBox;

    private View transactionIcon;

    protected View extraContainer;

    public MailsItemView(Context context) {
        this(context, null);
    }

    public MailsItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MailsItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Children are bound to fields before being attached, but only those added through this
     * overload.
     */
    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        bindChildView(child);
        super.addView(child, params);
    }

    @Override
    protected void bindChildView(View child) {
        int id = child.getId();
        switch (id) {
            case R.id.checkbox:
                checkBox = child;
                break;
            case R.id.unread:
                unread = child;
                break;
            case R.id.reply:
                reply = child;
                break;
            case R.id.forward:
                forward = child;
                break;
            case R.id.sender:
                sender = child;
                break;
            case R.id.folder:
                folder = child;
                break;
            case R.id.transaction_icon:
                transactionIcon = child;
                break;
            case R.id.reminder:
                reminder = child;
                break;
            case R.id.attach:
                attach = child;
                break;
            case R.id.important:
                important = child;
                break;
            case R.id.date:
                date = child;
                break;
            case R.id.flag:
                flag = child;
                break;
            case R.id.extra_container:
                extraContainer = child;
                break;
            default:
                super.bindChildView(child);
                break;
        }
    }

    @Override
    protected View getCheckBox() {
        return checkBox;
    }

    /**
     * The sender is always added. The extraContainer is added only while it is not GONE, and it is
     * read without a null check, so an extra_container child must be present.
     */
    @Override
    protected List<View> collectViews() {
        final List<View> views = super.collectViews();
        views.add(sender);
        if (extraContainer.getVisibility() != GONE) {
            views.add(extraContainer);
        }
        return views;
    }

    /**
     * The row of eleven status views is measured first. The subject row is measured only while the
     * subject is not GONE, and it takes the first row's result as its width argument.
     */
    @Override
    protected int computeWidth(int maxWidth, int widthMeasureSpec) {
        int width = measureRow(maxWidth, widthMeasureSpec,
                3,
                unread, reply, forward, sender, folder, transactionIcon, reminder, attach, important, date, flag);
        if (getSubjectView().getVisibility() != GONE) {
            width = measureSenderRow(maxWidth, width);
        }
        return width;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // This runs after the superclass layout, so the position set below is the final one for
        // extraContainer.
        super.onLayout(changed, l, t, r, b);
        if (extraContainer.getVisibility() != GONE) {
            // The extra container starts after the checkbox's occupied width and sits on the
            // bottom padding. Example: b - t = 200, bottom padding 8 and height 40 give top 152 and
            // bottom 192.
            int offset = getPaddingLeft() + getOccupiedWidth(getCheckBox());
            extraContainer.layout(offset,
                    b - t - getPaddingBottom() - extraContainer.getMeasuredHeight(),
                    offset + extraContainer.getMeasuredWidth(),
                    b - t - getPaddingBottom());
        }
    }

    public View getUnread() {
        return unread;
    }

    public View getSender() {
        return sender;
    }

    public View getFolder() {
        return folder;
    }

    public View getReminder() {
        return reminder;
    }

    public View getImportant() {
        return important;
    }

    public View getAttach() {
        return attach;
    }

    public View getReply() {
        return reply;
    }

    public View getForward() {
        return forward;
    }

    public View getDate() {
        return date;
    }

    public View getFlag() {
        return flag;
    }

    public View getTransactionIcon() {
        return transactionIcon;
    }

    /**
     * Measures only the subject view, on a row of its own.
     */
    protected int measureSenderRow(int maxWidth, int widthMeasureSpec) {
        return measureRow(maxWidth, widthMeasureSpec,
                0,
                getSubjectView());
    }

    /**
     * Rows are arranged in call order: the subject row through arrangeSender, then the status row
     * with sender as its only flexible slot, then the extra container row when it is not GONE.
     */
    @Override
    protected void arrangeContent(int maxWidth) {
        arrangeSender(maxWidth);
        ItemSlot senderSlot = ItemSlot.of(sender);
        senderSlot.setFlexible();
        arrangeRow(maxWidth, SlotLayout.of(new ItemSlot[]{ItemSlot.of(unread),
                ItemSlot.of(reply),
                ItemSlot.of(forward),
                senderSlot,
                ItemSlot.of(folder),
                ItemSlot.of(reminder),
                ItemSlot.of(transactionIcon),
                ItemSlot.of(attach),
                ItemSlot.of(important),
                ItemSlot.of(date),
                ItemSlot.of(flag)}));
        // This is the same visibility check as in collectViews and onLayout, so a GONE extra
        // container gets no row.
        if (extraContainer.getVisibility() != GONE) {
            ItemSlot extraSlot = ItemSlot.of(extraContainer);
            extraSlot.setFlexible();
            arrangeRow(maxWidth, SlotLayout.of(new ItemSlot[]{extraSlot}));
        }
    }

    /**
     * Arranges the subject view, not the sender, as a single flexible slot.
     */
    protected void arrangeSender(int maxWidth) {
        ItemSlot subjectSlot = ItemSlot.of(getSubjectView());
        subjectSlot.setFlexible();
        arrangeRow(maxWidth, SlotLayout.of(new ItemSlot[]{subjectSlot}));
    }
}
