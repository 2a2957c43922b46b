package ru.pelraro.ui;

import android.content.Intent;
import android.view.Menu;

import com.my.mail.R;

import ru.pelraro.filemanager.FileBrowserActivity;

/**
 * The mail's file browser. Started with "extra_only_folder" it picks a folder instead of files:
 * no file is picked, and done hands back the open folder under "EXT_FOLDER_FOR_SAVE" (where an
 * attachment is saved).
 */
public class MailFileBrowserActivity extends FileBrowserActivity {

    public static final String EXTRA_ONLY_FOLDER = "extra_only_folder";
    public static final String EXTRA_FOLDER_FOR_SAVE = "EXT_FOLDER_FOR_SAVE";

    private String currentFolder;

    private boolean isOnlyFolder() {
        return getIntent().getBooleanExtra(EXTRA_ONLY_FOLDER, false);
    }

    @Override
    public void setCurrentFolderPath(String path) {
        super.setCurrentFolderPath(path);
        currentFolder = path;
        invalidateOptionsMenu();
    }

    @Override
    public void setSelected(String item, boolean selected) {
        if (!isOnlyFolder()) {
            super.setSelected(item, selected);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean shown = super.onPrepareOptionsMenu(menu);
        if (isOnlyFolder()) {
            menu.findItem(R.id.attach_browser_done).setVisible(currentFolder != null);
        }
        return shown;
    }

    @Override
    protected Intent buildResult() {
        return isOnlyFolder() ? new Intent().putExtra(EXTRA_FOLDER_FOR_SAVE, currentFolder) : super.buildResult();
    }
}
