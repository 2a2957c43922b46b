/*
 * Groups a list of thumbnail view models with a start and end index. The setters return this for
 * chaining, and equality and hashing cover all three fields.
 */
package ru.pelraro.logic.content;

import java.util.List;

import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.ThumbnailViewModel;

public class ThumbnailGroup {

    /**
     * Both start and end stay 0 until one of the setters runs.
     */
    private int start;
    private int end;

    private List<ThumbnailViewModel> thumbnails;

    private ThumbnailGroup(List<ThumbnailViewModel> thumbnails) {
        this.thumbnails = thumbnails;
    }

    public static ThumbnailGroup of(List<ThumbnailViewModel> thumbnails) {
        return new ThumbnailGroup(thumbnails);
    }

    /**
     * Sets a one-item range: setRange(3) gives start 3 and end 4.
     */
    public ThumbnailGroup setRange(int start) {
        this.start = start;
        end = start + 1;
        return this;
    }

    public ThumbnailGroup setStart(int start) {
        this.start = start;
        return this;
    }

    public ThumbnailGroup setEnd(int end) {
        this.end = end;
        return this;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public List<ThumbnailViewModel> getThumbnails() {
        return thumbnails;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a
        // ThumbnailGroup.
        if (o == null || getClass() != o.getClass()) return false;

        ThumbnailGroup that = (ThumbnailGroup) o;

        if (start != that.start) return false;
        if (end != that.end) return false;
        return thumbnails != null ? thumbnails.equals(that.thumbnails) : that.thumbnails == null;

    }

    /**
     * start and end are mutable and part of the hash, so a group must not change while a
     * hash-based collection holds it. For example, null thumbnails with start 2 and end 3 hash to
     * (0*31+2)*31+3 = 65.
     */
    @Override
    public int hashCode() {
        int result = thumbnails != null ? thumbnails.hashCode() : 0;
        result = 31 * result + start;
        result = 31 * result + end;
        return result;
    }
}
