package ru.pelraro.filemanager.icon;

import android.content.Context;

import com.my.mail.R;

import ru.pelraro.ui.fragments.adapter.AttachStyleResolver;

/**
 * The icon the file browser shows for a file, by the file's extension.
 */
public class FileIconResolver {

    private final AttachStyleResolver styleResolver = new AttachStyleResolver();

    /**
     * ext keeps its dot (".pdf"); a type without an icon of its own gets the plain file icon.
     */
    public FileType getFileType(String ext, Context context) {
        int icon = styleResolver.resolve(ext, context).getIconResId();
        return new FileType(icon == 0 ? R.drawable.ic_file_default : icon);
    }

    public static class FileType {
        private final int iconResource;

        FileType(int iconResource) {
            this.iconResource = iconResource;
        }

        public int getIconResource() {
            return iconResource;
        }
    }
}
