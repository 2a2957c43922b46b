/*
 * Keeps three pieces of state: its own copy of the thumbnail models, limited mode and one
 * highlighted position. Each change to them is followed by the matching RecyclerView notification.
 * Clicks reach the presenter as adapter positions, and image loading is delegated to the presenter
 * with a callback that holds the row and its widths.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.ui.fragments.view.AutoRotateImageView;

/**
 * The row of recent photos in the file picker. A tap selects or deselects through the presenter;
 * each loaded thumbnail widens its frame to the photo's aspect ratio.
 */
public class ThumbnailsAdapter extends RecyclerView.Adapter<ThumbnailsAdapter.ThumbnailViewHolder> {
    private final Context context;
    private final FilePickerPresenter presenter;
    private final int minWidth;
    private final int maxWidth;
    /**
     * Replaced by a copy in setThumbnails, so later changes to the caller's list do not reach the
     * adapter; removeThumbnail edits only this copy.
     */
    private List<ThumbnailViewModel> thumbnails = new ArrayList<>();
    private boolean limitedMode;
    /**
     * NO_POSITION while no row is highlighted.
     */
    private int highlightedPosition = RecyclerView.NO_POSITION;

    public ThumbnailsAdapter(Context context, FilePickerPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
        // Both widths are read once, in pixels, from dimension resources.
        this.minWidth = context.getResources().getDimensionPixelSize(R.dimen.thumbnail_min_width);
        this.maxWidth = context.getResources().getDimensionPixelSize(R.dimen.thumbnail_max_width);
    }

    public void setThumbnails(List<ThumbnailViewModel> thumbnails) {
        this.thumbnails = new ArrayList<>(thumbnails);
        notifyDataSetChanged();
    }

    public void removeThumbnail(int position) {
        // The position must be a current index, else ArrayList throws; removing then notifying
        // keeps the rows in step with the list.
        thumbnails.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * In limited mode every thumbnail keeps the minimum width.
     */
    public void setLimitedMode(boolean limited) {
        // Rebinding every row happens only when the mode really changes.
        if (limitedMode != limited) {
            limitedMode = limited;
            notifyDataSetChanged();
        }
    }

    public void highlight(int position) {
        int previous = highlightedPosition;
        highlightedPosition = position;
        // The old row is rebound too so only one row stays activated; highlighting 2 and then 5
        // rebinds 2 and 5.
        if (previous != RecyclerView.NO_POSITION) {
            notifyItemChanged(previous);
        }
        notifyItemChanged(position);
    }

    @Override
    public int getItemViewType(int position) {
        // The layout id doubles as the view type, so onCreateViewHolder inflates the view type
        // directly.
        return R.layout.thumbnail_item;
    }

    @NonNull
    @Override
    public ThumbnailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(viewType, parent, false);
        final ThumbnailViewHolder holder = new ThumbnailViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time rather than bind time, because rows shift after
                // removeThumbnail; a row with no adapter position is ignored.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    presenter.onThumbnailClick(position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ThumbnailViewHolder holder, int position) {
        ThumbnailViewModel thumbnail = thumbnails.get(position);
        // Limited mode loads every thumbnail at the minimum width; otherwise the range is minimum
        // to maximum.
        int width = limitedMode ? minWidth : maxWidth;
        holder.getImageView().setImageRotation(thumbnail.getRotation());
        holder.checkView.setSelected(thumbnail.isSelected());
        holder.itemView.setActivated(position == highlightedPosition);
        // The callback keeps the holder and the same two widths for when the bitmap arrives.
        presenter.loadThumbnail(thumbnail, holder.getImageView(), minWidth, width,
                new ThumbnailBitmapCallback(holder, minWidth, width));
    }

    @Override
    public int getItemCount() {
        return thumbnails.size();
    }

    public static class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        /**
         * Exposed through getFrame, so loaded images can change its aspect ratio.
         */
        private final AspectRatioFrameLayout frame;
        private final AutoRotateImageView imageView;
        private final View checkView;

        ThumbnailViewHolder(View itemView) {
            super(itemView);
            frame = itemView.findViewById(R.id.thumbnail_frame);
            imageView = itemView.findViewById(R.id.thumbnail_image);
            checkView = itemView.findViewById(R.id.thumbnail_check);
        }

        public AspectRatioFrameLayout getFrame() {
            return frame;
        }

        public AutoRotateImageView getImageView() {
            return imageView;
        }
    }
}
