/*
 * Parcelable model of one picker thumbnail: source and thumbnail URIs, size, dimensions, duration,
 * rotation and a mutable selected flag. Identity rests on itemId alone, so two models for the same
 * item are equal whatever their selection or other fields.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.graphics.Point;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class ThumbnailViewModel implements Parcelable {

    private long itemId, size, duration;
    private Uri sourceUri, thumbnailUri;
    private Point dimensions;
    private int rotation;
    private boolean selected;

    ThumbnailViewModel(long itemId, Uri sourceUri, long size, Point dimensions,
                       long duration, int rotation, Uri thumbnailUri) {
        this.itemId = itemId;
        this.sourceUri = sourceUri;
        this.size = size;
        this.dimensions = dimensions;
        this.duration = duration;
        this.rotation = rotation;
        this.thumbnailUri = thumbnailUri;
    }

    public Uri getThumbnailUri() {
        return thumbnailUri;
    }

    public Point getDimensions() {
        return dimensions;
    }

    public long getItemId() {
        return itemId;
    }

    public int getRotation() {
        return rotation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || ThumbnailViewModel.class != other.getClass()) {
            return false;
        }

        ThumbnailViewModel that = (ThumbnailViewModel) other;

        return itemId == that.itemId;
    }

    /**
     * The video's length in seconds; -1 for a still image.
     */
    public long getDuration() {
        return duration;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit itemId into an int the way Long.hashCode does, which keeps it
        // consistent with equals comparing only itemId.
        return (int) (itemId ^ (itemId >>> 32));
    }

    public long getSize() {
        return size;
    }

    public Uri getSourceUri() {
        return sourceUri;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in exactly the order the Parcel constructor reads them, so a change
        // on one side needs the same change on the other. selected is stored as a single byte, 1
        // or 0.
        dest.writeLong(this.itemId);
        dest.writeParcelable(this.sourceUri, flags);
        dest.writeLong(this.size);
        dest.writeParcelable(this.dimensions, flags);
        dest.writeLong(this.duration);
        dest.writeInt(this.rotation);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    protected ThumbnailViewModel(Parcel in) {
        this.itemId = in.readLong();
        this.sourceUri = in.readParcelable(Uri.class.getClassLoader());
        this.size = in.readLong();
        this.dimensions = in.readParcelable(Point.class.getClassLoader());
        this.duration = in.readLong();
        this.rotation = in.readInt();
        // Any nonzero byte is read as selected.
        this.selected = in.readByte() != 0;
    }

    /**
     * Android uses this to rebuild models from a Parcel through the protected constructor and to
     * allocate typed arrays.
     */
    public static final Parcelable.Creator<ThumbnailViewModel> CREATOR = new Parcelable.Creator<ThumbnailViewModel>() {
        @Override
        public ThumbnailViewModel createFromParcel(Parcel source) {
            return new ThumbnailViewModel(source);
        }

        @Override
        public ThumbnailViewModel[] newArray(int size) {
            return new ThumbnailViewModel[size];
        }
    };
}
