/*
 * When its view is created, this page queries the media store's Files table once. It copies up to
 * MAX_ITEMS rows into CursorThumbnail snapshots and hands them to a grid adapter. The picks live
 * in the hosting GalleryActivity rather than here. A tap flips the item there, rebinds its cell
 * and refreshes the host's toolbar. Each bind starts an ImageLoader request for a square bitmap
 * sized to the cell. A view tag holding the item id keeps a late result out of a cell that now
 * shows another item. The activity title becomes the bucket name.
 */
package ru.pelraro.filemanager;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.filemanager.loader.ImageLoader;
import ru.pelraro.filemanager.loader.ImageLoaderImpl;
import ru.pelraro.filemanager.thumbnails.ThumbnailInfo;
import ru.pelraro.filemanager.thumbnails.ThumbnailSource;
import ru.pelraro.ui.fragments.view.AutoRotateImageView;

/**
 * A gallery folder's pictures (and videos when asked), newest first, in a grid. Tapping an item
 * picks it or drops it; the pictures are decoded small, off the main thread, by ImageLoaderImpl.
 */
public abstract class GalleryMediaFragment extends GalleryBaseFragment {

    /**
     * Sets both the grid's column count and, through onCreateViewHolder, the cell height.
     */
    private static final int COLUMNS = 3;
    /**
     * Caps the rows read from the cursor. Older items beyond the first thousand are not listed.
     */
    private static final int MAX_ITEMS = 1000;

    private ImageLoader imageLoader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.attach_gallery_media, container, false);
        // A new loader is built each time the view is created.
        imageLoader = new ImageLoaderImpl(requireContext());
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), COLUMNS));
        GalleryParams params = getParams();
        ThumbnailSource source = new BucketThumbnailSource(requireContext().getContentResolver(), params.getBucketId(), params.isWithVideos());
        // The media store query runs right here, before the view is returned.
        recyclerView.setAdapter(new MediaAdapter(source.loadThumbnails(MAX_ITEMS)));
        requireActivity().setTitle(params.getBucketName());
        return view;
    }

    /**
     * Where the picks of this page are kept.
     */
    protected GalleryActivity getSelectionController() {
        return (GalleryActivity) requireActivity();
    }

    private void toggle(MediaAdapter adapter, int position) {
        // Built the same way as in onBindViewHolder, so the toggle and the check mark ask the
        // activity about the same key.
        SelectedFileInfo info = SelectedFileInfo.fromThumbnail(adapter.getThumbnail(position));
        // Flips the item's membership in the activity's set. With multi-select off, picking it
        // clears the earlier picks there.
        getSelectionController().setFileSelected(info, !getSelectionController().isFileSelected(info));
        // Rebinds only this cell so its check mark follows the new state. onSelectionChanged then
        // updates the title count and the attach action.
        adapter.notifyItemChanged(position);
        getSelectionController().onSelectionChanged();
    }

    public class MediaAdapter extends RecyclerView.Adapter<MediaHolder> {
        private final List<ThumbnailInfo> thumbnails;

        MediaAdapter(List<ThumbnailInfo> thumbnails) {
            this.thumbnails = thumbnails;
            // The media store _ID serves as the stable id, so RecyclerView keeps each cell matched
            // to its item across notifyItemChanged.
            setHasStableIds(true);
        }

        public ThumbnailInfo getThumbnail(int position) {
            return thumbnails.get(position);
        }

        @Override
        public long getItemId(int position) {
            return thumbnails.get(position).getId();
        }

        @NonNull
        @Override
        public MediaHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attach_gallery_media_item, parent, false);
            // Cells are square: a 1080 px wide grid gives 360 px cells.
            view.getLayoutParams().height = parent.getWidth() / COLUMNS;
            return new MediaHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MediaHolder holder, int position) {
            ThumbnailInfo info = getThumbnail(position);
            boolean selected = getSelectionController().isFileSelected(SelectedFileInfo.fromThumbnail(info));
            holder.checkView.setVisibility(selected ? View.VISIBLE : View.GONE);
            // Clears the previous picture so a recycled cell does not show an old item while the
            // new one loads.
            holder.imageView.setImageDrawable(null);
            holder.imageView.setImageRotation(info.getRotation());
            // The id tag is what the load callback checks before setting the bitmap.
            holder.imageView.setTag(info.getId());
            // The position is read at click time, because the bound position may have shifted by
            // then.
            holder.itemView.setOnClickListener(v -> toggle(this, holder.getAdapterPosition()));
            // The cell height, which equals the column width, is used for both sides of the
            // requested bitmap.
            int side = holder.itemView.getLayoutParams().height;
            // Long.valueOf boxes the id the same way setTag did, so equals compares two Longs.
            imageLoader.load(info, holder.imageView, side, side, (bitmap, loaded, imageView) -> {
                // A recycled view shows another item by now.
                if (bitmap != null && Long.valueOf(loaded.getId()).equals(imageView.getTag())) {
                    imageView.setImageDrawable(bitmap);
                }
            }, 0L);
        }

        @Override
        public int getItemCount() {
            return thumbnails.size();
        }
    }

    static class MediaHolder extends RecyclerView.ViewHolder {
        final AutoRotateImageView imageView;
        final View checkView;

        MediaHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.attach_media_image);
            checkView = itemView.findViewById(R.id.attach_media_check);
        }
    }

    /**
     * The pictures and videos of one media store bucket (of all of them without a bucket), newest
     * first.
     */
    public static class BucketThumbnailSource implements ThumbnailSource {
        /**
         * Column order fixes the indexes CursorThumbnail reads: 0 is _ID, 1 DATA, 2 SIZE, 3 WIDTH,
         * 4 HEIGHT, 5 ORIENTATION, 6 MIME_TYPE, 7 DURATION, 8 MEDIA_TYPE, 9 DATE_ADDED and 10
         * DATE_MODIFIED.
         */
        private static final String[] PROJECTION = {
                MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT, MediaStore.MediaColumns.ORIENTATION,
                MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DURATION, MediaStore.Files.FileColumns.MEDIA_TYPE,
                MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.DATE_MODIFIED};

        private final ContentResolver resolver;
        private final String bucketId;
        private final boolean withVideos;

        public BucketThumbnailSource(ContentResolver resolver, String bucketId, boolean withVideos) {
            this.resolver = resolver;
            this.bucketId = bucketId;
            this.withVideos = withVideos;
        }

        @Override
        public List<ThumbnailInfo> loadThumbnails(int count) {
            String image = String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
            // With videos off, both placeholders take the image type, so the IN clause matches
            // pictures only. The argument count stays the same either way.
            String video = String.valueOf(withVideos ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO : MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
            String types = MediaStore.Files.FileColumns.MEDIA_TYPE + " IN (?, ?)";
            // One Files query covers pictures and videos together. A null bucket id drops the
            // bucket condition and its argument.
            Cursor cursor = resolver.query(MediaStore.Files.getContentUri("external"), PROJECTION,
                    bucketId == null ? types : MediaStore.MediaColumns.BUCKET_ID + " = ? AND " + types,
                    bucketId == null ? new String[]{image, video} : new String[]{bucketId, image, video},
                    MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
            if (cursor == null) {
                return Collections.emptyList();
            }
            List<ThumbnailInfo> items = new ArrayList<>();
            try {
                // Reading stops once count rows are kept. A null cursor above gives an empty list.
                while (cursor.moveToNext() && items.size() < count) {
                    // Each row is copied into a snapshot, so the items stay usable after the
                    // cursor closes.
                    items.add(new CursorThumbnail(cursor));
                }
            } finally {
                cursor.close();
            }
            return items;
        }
    }

    private static class CursorThumbnail implements ThumbnailInfo {
        private final long id;
        private final String path;
        private final long size;
        private final Point dimensions;
        private final int rotation;
        private final String mimeType;
        private final Long duration;
        private final long dateAdded;
        private final long dateModified;

        CursorThumbnail(Cursor cursor) {
            id = cursor.getLong(0);
            path = cursor.getString(1);
            size = cursor.getLong(2);
            dimensions = new Point(cursor.getInt(3), cursor.getInt(4));
            rotation = cursor.getInt(5);
            mimeType = cursor.getString(6);
            // The duration is kept only for video rows. A null duration marks a picture, which
            // getVideoInfo and getThumbnailUri rely on.
            duration = cursor.getInt(8) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO ? cursor.getLong(7) : null;
            dateAdded = cursor.getLong(9);
            dateModified = cursor.getLong(10);
        }

        @Override
        public int getRotation() {
            return rotation;
        }

        @Override
        public VideoInfo getVideoInfo() {
            // A video gets a VideoInfo that reports the stored duration. A picture gets null.
            return duration == null ? null : () -> duration;
        }

        @Override
        public String getMimeType() {
            return mimeType;
        }

        @Override
        public String getThumbnailUri() {
            // The content URI comes from the picture or video collection plus the _ID. For
            // example, video 57 gives the video collection URI ending in "/57".
            Uri collection = duration == null ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            return ContentUris.withAppendedId(collection, id).toString();
        }

        @Override
        public Point getDimensions() {
            return dimensions;
        }

        @Override
        public long getSize() {
            return size;
        }

        @Override
        public Uri getSource() {
            // The source is a file URI built from the DATA path column, not the content URI.
            return Uri.fromFile(new File(path));
        }

        @Override
        public long getId() {
            return id;
        }

        @Override
        public long getDateAdded() {
            return dateAdded;
        }

        @Override
        public long getDateModified() {
            return dateModified;
        }
    }
}
