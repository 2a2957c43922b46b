package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import ru.pelraro.logic.cmd.sendmessage.SendMessageType;

import android.os.Bundle;
import android.widget.ImageView;

import java.util.List;

import ru.pelraro.filemanager.loader.ImageLoadCallback;
import ru.pelraro.logic.content.Permission;

/**
 * Contract between the file picker UI and its logic: attach actions, thumbnail selection, the
 * storage permission flow and state saving.
 */
public interface FilePickerPresenter {

    void onThumbnailClick(int position);

    void pickImage();

    void pickFile();

    void takePhoto();

    void pickFromCloud();

    void pickFromExternalApp();

    void confirmSelection();

    void clearSelection();

    /**
     * Takes the arrays as delivered by the platform permission-result callback.
     */
    void onPermissionResult(String[] permissions, int[] grantResults);

    void reloadThumbnails();

    void requestStoragePermission();

    void sendMoney();

    void onShow();

    void onDestroy();

    void onSaveState(Bundle outState);

    void restoreState(Bundle savedInstanceState);

    <T extends ImageView> void loadThumbnail(ThumbnailViewModel info,
                                             T frame, int minWidth, int maxWidth, ImageLoadCallback callback);

    interface View {
        void showThumbnails(List<ThumbnailViewModel> thumbnails);

        void showEmptyState();

        /**
         * false clears the error; the implementation passes false after the permission is granted.
         */
        void showPermissionError(boolean permissionDenied);

        void requestPermission(Permission permission);

        void notifyItemChanged(int index);

        void notifyItemRemoved(int index);

        void updateSelection(SelectionInfo selectionState);
    }

    interface PermissionRequester {
        boolean shouldShowRationale(Permission permission);

        void request(Permission permission);
    }

    /**
     * Describes the message being composed. ActionsAdapter uses the new and forwarded flags to
     * decide on sending money.
     */
    interface MessageInfo {

        boolean isNewMessage();

        boolean isForwarded();

        String getEmail();

        String getMessageType();

    }

    /**
     * The picker sheet closed by a touch outside it; the selection is dropped.
     */
    default void onClose() {
        clearSelection();
    }

    default void onConfirm() {
        confirmSelection();
    }

    default void onPermissionsResult(String[] permissions, int[] grantResults) {
        onPermissionResult(permissions, grantResults);
    }

    /**
     * Back on screen: the thumbnails are read again, as the gallery may have changed meanwhile.
     */
    default void onResume() {
        reloadThumbnails();
    }

    /**
     * The picker sheet as the presenter drives it; it is the presenter's View: no selection shows
     * the main page, a selection its page, a changed thumbnail is highlighted again, a denied
     * storage permission shows its error and limits the sheet to the actions.
     */
    interface PresenterView extends View {

        @Override
        default void showEmptyState() {
            showMainPage();
        }

        @Override
        default void showPermissionError(boolean permissionDenied) {
            if (permissionDenied) {
                showPermissionError(Permission.WRITE_EXTERNAL_STORAGE);
            }
            setLimitedMode(permissionDenied);
        }

        @Override
        default void notifyItemChanged(int index) {
            scrollToItem(index);
        }

        @Override
        default void notifyItemRemoved(int index) {
            onThumbnailRemoved(index);
        }

        @Override
        default void updateSelection(SelectionInfo selectionState) {
            if (selectionState.getTotalItems() > 0) {
                showSelection(selectionState);
            } else {
                showMainPage();
            }
        }

        void showPermissionError(Permission permission);

        void showThumbnails(List<ThumbnailViewModel> thumbnails);

        void onThumbnailRemoved(int position);

        void showMainPage();

        void requestPermission(Permission permission);

        void setLimitedMode(boolean limited);

        void showSelection(SelectionInfo selectionInfo);

        void scrollToItem(int position);
    }

    /**
     * The letter the picker attaches to; its send type name tells a new letter and a forward.
     */
    interface MailInfoProvider extends MessageInfo {

        String getLogin();

        boolean hasMoneyAttaches();

        boolean isScheduledMessage();

        @Override
        default boolean isNewMessage() {
            return SendMessageType.NEW_MAIL.name().equals(getMessageType())
                    || SendMessageType.NEW_MAIL_FROM_SHORTCUT_TO_MYSELF.name().equals(getMessageType());
        }

        @Override
        default boolean isForwarded() {
            return SendMessageType.FORWARD.name().equals(getMessageType());
        }

        @Override
        default String getEmail() {
            return getLogin();
        }
    }

    interface StateInfoProvider {

        boolean isPermissionBlocked(Permission permission);
    }
}
