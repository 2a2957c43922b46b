/*
 * Sets up the delete button inside an attachment item view: a three-layer icon, a touch area
 * widened by a dimension resource, and a click that reports the holder's current adapter position.
 * The holder stays in the listener, so the position is read at click time, not when the button is
 * bound.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import ru.pelraro.uikit.utils.TouchAreaUtil;

class AttachDeleteButtons {
    public static <T extends RecyclerView.ViewHolder> View createDeleteButton(T holder, AttachmentsAdapter.OnItemSelectedListener onItemSelectedListener) {
        ImageButton deleteButton = (ImageButton) holder.itemView.findViewById(R.id.attachment_delete_btn);
        deleteButton.setOnClickListener(new DeleteClickListener<>(holder, onItemSelectedListener));
        deleteButton.setImageDrawable(createDeleteIcon(deleteButton.getContext()));
        TouchAreaUtil.expandTouchArea(deleteButton, deleteButton.getResources().getDimensionPixelSize(R.dimen.attach_delete_expand_tap_area));
        return deleteButton;
    }

    /**
     * With a non-null root, LayoutInflater attaches the inflated layout and returns the root, so
     * this returns container itself, not the button.
     */
    public static ViewGroup inflateCloseButton(ViewGroup container) {
        return (ViewGroup) LayoutInflater
                .from(container.getContext())
                .inflate(R.layout.attach_item_close_button, container);
    }

    private static Drawable createDeleteIcon(Context context) {
        // Layers are drawn in array order, so the focused layer is at the bottom and the delete
        // glyph is on top.
        return new LayerDrawable(new Drawable[]{
                context.getDrawable(R.drawable.ic_compose_attach_delete_focused),
                context.getDrawable(R.drawable.ic_compose_attach_delete_bg),
                context.getDrawable(R.drawable.ic_compose_attach_delete)
        });
    }

    private static class DeleteClickListener<T extends RecyclerView.ViewHolder> implements View.OnClickListener {

        private final T holder;
        private final AttachmentsAdapter.OnItemSelectedListener listener;

        public DeleteClickListener(T holder, AttachmentsAdapter.OnItemSelectedListener listener) {
            this.holder = holder;
            this.listener = listener;
        }

        @Override
        public void onClick(View view) {
            int position = holder.getAdapterPosition();
            // NO_POSITION comes back while the holder is being removed or its position is unknown,
            // and such clicks are dropped.
            if (position != RecyclerView.NO_POSITION) {
                listener.onItemSelected(position);
            }
        }
    }

}
