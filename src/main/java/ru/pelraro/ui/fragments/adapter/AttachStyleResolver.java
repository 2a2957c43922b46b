/*
 * Maps a file extension to an icon drawable by lookup in fixed groups. It builds an AttachStyle
 * that pairs that icon with the same file background, thumbnail background and placeholder for
 * every type.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;

import com.my.mail.R;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import ru.pelraro.logic.content.AttachStyle;

/**
 * Picks the style of a file type, given as its extension with the dot (".pdf"). Types of no known
 * group get no icon, so their extension is shown instead.
 */
public class AttachStyleResolver {

    private static final List<String> IMAGES = Arrays.asList(".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp", ".heic", ".tif", ".tiff");
    private static final List<String> VIDEOS = Arrays.asList(".mp4", ".avi", ".mov", ".mkv", ".3gp", ".webm", ".wmv");
    private static final List<String> AUDIO = Arrays.asList(".mp3", ".wav", ".ogg", ".m4a", ".aac", ".flac", ".amr");
    private static final List<String> DOCUMENTS = Arrays.asList(".doc", ".docx", ".odt", ".rtf", ".txt");
    private static final List<String> TABLES = Arrays.asList(".xls", ".xlsx", ".ods", ".csv");
    private static final List<String> PRESENTATIONS = Arrays.asList(".ppt", ".pptx", ".odp");
    private static final List<String> ARCHIVES = Arrays.asList(".zip", ".rar", ".7z", ".tar", ".gz");

    public AttachStyle resolve(String type, Context context) {
        // Lower-casing with Locale.ROOT makes ".PDF" match ".pdf" whatever the device locale. A
        // null type matches no group.
        String ext = type == null ? "" : type.toLowerCase(Locale.ROOT);
        return new AttachStyle(getIcon(ext), R.drawable.attach_bg_file, R.drawable.attach_bg_thumb, R.drawable.attach_placeholder_file);
    }

    /**
     * Groups are checked in order and the first match wins; each extension sits in one group only,
     * so the order does not change the result. An extension without its dot, e.g. "pdf", matches
     * nothing.
     */
    private int getIcon(String ext) {
        if (IMAGES.contains(ext)) {
            return R.drawable.attach_ic_image;
        } else if (VIDEOS.contains(ext)) {
            return R.drawable.attach_ic_video;
        } else if (AUDIO.contains(ext)) {
            return R.drawable.attach_ic_audio;
        } else if (DOCUMENTS.contains(ext)) {
            return R.drawable.attach_ic_doc;
        } else if (TABLES.contains(ext)) {
            return R.drawable.attach_ic_table;
        } else if (PRESENTATIONS.contains(ext)) {
            return R.drawable.attach_ic_presentation;
        } else if (".pdf".equals(ext)) {
            return R.drawable.attach_ic_pdf;
        } else if (ARCHIVES.contains(ext)) {
            return R.drawable.attach_ic_archive;
        }
        // Zero stands for no icon resource, the case in which the extension text is shown instead.
        return 0;
    }
}
