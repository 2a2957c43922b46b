/*
 * Gives the attachments adapter two modes, chosen by whether an attach listener is given. Without
 * one but with an item-selected listener, each thumbnail gets a delete button wired to that
 * listener. With one, a tap opens the preview, a long press reports the position, and money items
 * are bound with their state. The first constructor passes no attach listener, so it always yields
 * the mode without tap handlers.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.pelraro.ui.fragments.AttachMoneyViewModel;
import ru.pelraro.ui.fragments.adapter.AttachItemBinder.AttachHolder;
import ru.pelraro.ui.fragments.adapter.AttachItemBinder.BaseAttachHolder;
import ru.pelraro.ui.fragments.adapter.AttachItemBinder.MoneyHolder;

/**
 * A letter's attachments as a row of thumbnails. In a letter being read, a tap opens the
 * attachment's preview and a long press offers its actions, and a money transfer shows its state
 * (a settled one can no longer be cancelled); in a letter being written, every file and money
 * transfer can be removed.
 */
public class MailAttachmentsAdapter extends AttachmentsAdapter {

    /**
     * Hears taps on a read letter's attachments.
     */
    public interface AttachListener {
        void onAttachPreviewClicked(int position);

        void onAttachLongClick(int position);
    }

    /**
     * Null in the mode without tap handlers; it is fixed at construction, so every holder this
     * adapter makes uses the same mode.
     */
    private final AttachListener attachListener;

    public MailAttachmentsAdapter(Context context, List<? extends AdapterMarker> items, String mboxLogin,
                                  OnItemSelectedListener listener, AttachLocation location) {
        this(context, items, mboxLogin, null, listener, location);
    }

    public MailAttachmentsAdapter(Context context, List<? extends AdapterMarker> items, String mboxLogin,
                                  AttachListener attachListener, OnItemSelectedListener listener, AttachLocation location) {
        super(context, items, mboxLogin, listener, location);
        this.attachListener = attachListener;
    }

    @Override
    protected BaseAttachHolder createAttachViewHolder(ViewGroup parent) {
        if (attachListener == null && getListener() != null) {
            AttachHolder holder = new AttachHolder(AttachDeleteButtons.inflateCloseButton(parent));
            AttachDeleteButtons.createDeleteButton(holder, getListener());
            return holder;
        }
        // Reached when there is an attach listener, or when there is no listener of either kind;
        // in the second case the thumbnail gets no handlers.
        final AttachHolder holder = new AttachHolder(parent);
        if (attachListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, not when the row is bound, so the
                    // tap names the attachment now in that row. NO_POSITION, for example after the
                    // holder is removed, is ignored.
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        attachListener.onAttachPreviewClicked(position);
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        // Returning false leaves the long press unconsumed, so the view's normal
                        // handling goes on.
                        return false;
                    }
                    attachListener.onAttachLongClick(position);
                    return true;
                }
            });
        }
        return holder;
    }

    @Override
    void bindMoneyItem(MoneyHolder holder, AttachMoneyViewModel item) {
        // Money items show their state only when there is an attach listener; without one they get
        // the default binding.
        if (attachListener != null) {
            getBinder().bindMoneyWithState(holder, item);
        } else {
            getBinder().bindMoneyDefault(holder, item);
        }
    }
}
