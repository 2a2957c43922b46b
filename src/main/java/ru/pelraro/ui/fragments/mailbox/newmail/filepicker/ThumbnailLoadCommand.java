/*
 * Runs on the executor named COMPUTATION and turns the thumbnails that a ThumbnailSource returns
 * for the Integer parameter into ThumbnailViewModel objects. Each model keeps the item's id,
 * source URI, file size and rotation-corrected dimensions. It also keeps a duration in seconds, -1
 * for an image, and a MediaStore content URI built from the id.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.content.ContentUris;
import android.graphics.Point;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.pelraro.filemanager.thumbnails.ThumbnailInfo;
import ru.pelraro.filemanager.thumbnails.ThumbnailSource;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorProvider;
import ru.pelraro.utils.FileSizeFormatter;

public class ThumbnailLoadCommand extends Command<Integer, ArrayList<ThumbnailViewModel>> {

    private final ThumbnailSource thumbnailSource;

    public ThumbnailLoadCommand(Integer param, ThumbnailSource thumbnailSource) {
        super(param);
        this.thumbnailSource = thumbnailSource;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorProvider provider) {
        return provider.getExecutor("COMPUTATION");
    }

    @Override
    protected ArrayList<ThumbnailViewModel> onExecute(ExecutorProvider provider) {
        return buildThumbnails(thumbnailSource.loadThumbnails(getParams()));
    }

    private long toDurationSeconds(long durationMillis) {
        // Durations of a second or less, including zero and negative values, report 1; longer ones
        // are truncated, so 1500 ms gives 1 and 61999 ms gives 61.
        return durationMillis <= 1000 ? 1 : TimeUnit.MILLISECONDS.toSeconds(durationMillis);
    }

    private Point swapIfRotated(Point size, int rotation) {
        if (size != null && (rotation == 270 || rotation == 90)) {
            int width = size.x;
            size.x = size.y;
            size.y = width;
        }
        return size;
    }

    private ArrayList<ThumbnailViewModel> buildThumbnails(List<ThumbnailInfo> items) {
        ArrayList<ThumbnailViewModel> thumbnails = new ArrayList<>(items.size());
        for (ThumbnailInfo item : items) {
            ThumbnailInfo.VideoInfo videoInfo = item.getVideoInfo();
            int rotation = item.getRotation();
            long itemId = item.getId();
            android.net.Uri uri = item.getSource();
            long size = FileSizeFormatter.getFileSize(item.getSource().getPath());
            Point dimensions = item.getDimensions();
            // The swap changes the item's Point in place, which is why the return value can be
            // ignored here; a null size stays null.
            swapIfRotated(dimensions, rotation);
            long duration = videoInfo == null ? -1 : toDurationSeconds(videoInfo.getDuration());
            // Video items get a URI in the video collection and images one in the images
            // collection, both ending in the item id.
            Uri fileUri = ContentUris.withAppendedId(videoInfo == null ?
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Video.Media.EXTERNAL_CONTENT_URI, item.getId());
            thumbnails.add(new ThumbnailViewModel(itemId, uri, size, dimensions, duration, rotation, fileUri));
        }
        return thumbnails;
    }

}
