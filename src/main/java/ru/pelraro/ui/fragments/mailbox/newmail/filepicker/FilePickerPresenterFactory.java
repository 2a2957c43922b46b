package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.content.Context;

import ru.pelraro.filemanager.GalleryMediaFragment;
import ru.pelraro.filemanager.loader.ImageLoader;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.picker.FilePicker;
import ru.pelraro.utils.Locator;

/**
 * Builds the file picker sheet's presenter, as the application's MailboxComponent hands it out
 * (createFilePickerPresenter): the device's newest pictures and videos, the located image loader
 * and the media store's changes; the sheet is its view and asks for the storage permission, again
 * after a denial while the permission is not blocked.
 */
public final class FilePickerPresenterFactory {

    private FilePickerPresenterFactory() {
    }

    public static FilePickerPresenter create(Context context, FilePicker filePicker,
                                             final FilePickerPresenter.PresenterView view,
                                             FilePickerPresenter.MailInfoProvider mailInfo,
                                             final FilePickerPresenter.StateInfoProvider stateInfo) {
        FilePickerPresenter.PermissionRequester permissionRequester = new FilePickerPresenter.PermissionRequester() {
            @Override
            public boolean shouldShowRationale(Permission permission) {
                return !stateInfo.isPermissionBlocked(permission);
            }

            @Override
            public void request(Permission permission) {
                view.requestPermission(permission);
            }
        };
        return new FilePickerPresenterImpl(filePicker,
                new GalleryMediaFragment.BucketThumbnailSource(context.getContentResolver(), null, true),
                CommonDataManager.from(context), new MediaStoreObserver(context),
                Locator.from(context).locate(ImageLoader.class), view, permissionRequester, mailInfo);
    }
}
