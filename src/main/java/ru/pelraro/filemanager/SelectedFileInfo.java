package ru.pelraro.filemanager;

import java.io.Serializable;
import java.util.Objects;

import ru.pelraro.filemanager.thumbnails.ThumbnailInfo;

/**
 * A file the user picked in a browser: its media store id, its path, the uri of its picture and
 * its size. Two picks of the same id and path are the same pick.
 */
public class SelectedFileInfo implements Serializable {

    private static final long serialVersionUID = -6148321713546532077L;

    private final long id;
    private final String path;
    private final String thumbnailUri;
    private final long size;

    public SelectedFileInfo(long id, String path, String thumbnailUri, long size) {
        this.id = id;
        this.path = path;
        this.thumbnailUri = thumbnailUri;
        this.size = size;
    }

    public static SelectedFileInfo fromThumbnail(ThumbnailInfo thumbnail) {
        return new SelectedFileInfo(thumbnail.getId(), thumbnail.getSource().getPath(), thumbnail.getThumbnailUri(), thumbnail.getSize());
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SelectedFileInfo that = (SelectedFileInfo) o;
        return id == that.id && Objects.equals(path, that.path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, path);
    }
}
