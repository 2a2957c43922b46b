package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import java.io.Serializable;

/**
 * Count and total size of the thumbnails selected in the file picker; saved with the picker's
 * state.
 */
public class SelectionInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int totalItems;
    private long totalSize;

    public void itemSelected(ThumbnailViewModel item) {
        totalItems++;
        totalSize += item.getSize();
    }

    public void itemDeselected(ThumbnailViewModel item) {
        totalItems--;
        totalSize -= item.getSize();
    }

    public void reset() {
        totalItems = 0;
        totalSize = 0;
    }

    public int getTotalItems() {
        return totalItems;
    }

    public long getTotalSize() {
        return totalSize;
    }
}
