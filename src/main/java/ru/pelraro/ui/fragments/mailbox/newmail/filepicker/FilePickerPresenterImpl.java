/*
 * Drives the file picker's thumbnail gallery and its selection, and turns picker actions and the
 * confirmed selection into calls on a FilePicker. Thumbnails are loaded through CommonDataManager
 * after a storage permission check. A first load passes a count of 20 and is handled by
 * SelectionCallback; a reload with a cached list asks for indices, which IdsCallback then removes.
 * The selection lives in a LinkedHashMap keyed by item id, in click order, plus a SelectionInfo
 * kept in step with it, and both are saved to and restored from a Bundle. onShow registers the
 * presenter for media changes and onDestroy unregisters it; a media change empties the cache and
 * loads again.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import ru.pelraro.filemanager.SelectedFileInfo;
import ru.pelraro.filemanager.loader.ImageLoadCallback;
import ru.pelraro.filemanager.loader.ImageLoader;
import ru.pelraro.filemanager.thumbnails.ThumbnailInfo;
import ru.pelraro.filemanager.thumbnails.ThumbnailSource;
import ru.pelraro.logic.cmd.ListenerRegistry;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.ListenerHolder;
import ru.pelraro.logic.content.MailContentManager;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.ThumbnailGroup;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.picker.FilePicker;
import ru.pelraro.utils.DeviceUtils;

public class FilePickerPresenterImpl implements FilePickerPresenter, MediaChangeListener {

    private final ThumbnailSource thumbnailSource;
    private final CommonDataManager dataManager;
    private final ListenerRegistry<MediaChangeListener> listenerRegistry;
    private final ImageLoader imageLoader;
    private final MessageInfo messageInfo;

    private FilePicker filePicker;
    private View view;
    private PermissionRequester permissionRequester;
    /**
     * Null until the first load delivers a list and again after a media change. onThumbnailClick
     * reads it without a check, so clicks must only come once thumbnails are shown.
     */
    private ArrayList<ThumbnailViewModel> thumbnails;
    /**
     * Keyed by item id in insertion order, so confirmed files and the files passed to the gallery
     * picker follow click order. SelectionInfo must be updated with every put and remove here.
     */
    private LinkedHashMap<Long, ThumbnailViewModel> selectedItems = new LinkedHashMap<>();
    private SelectionInfo selectionInfo = new SelectionInfo();

    public FilePickerPresenterImpl(FilePicker filePicker,
                                   ThumbnailSource thumbnailSource, CommonDataManager dataManager,
                                   ListenerRegistry<MediaChangeListener> listenerRegistry,
                                   ImageLoader imageLoader, View view,
                                   PermissionRequester permissionRequester, MessageInfo messageInfo) {
        this.filePicker = filePicker;
        this.thumbnailSource = thumbnailSource;
        this.dataManager = dataManager;
        this.listenerRegistry = listenerRegistry;
        this.imageLoader = imageLoader;
        this.view = view;
        this.permissionRequester = permissionRequester;
        this.messageInfo = messageInfo;
    }

    /**
     * Walks the indices from last to first, so that in an ascending list removing a higher index
     * never shifts a lower one still to be removed. For [2, 5], index 5 goes first and 2 still
     * points at the same item. The index is unboxed into an int, so remove(int) removes by
     * position rather than by value.
     */
    private void removeThumbnails(List<Integer> toRemove) {
        if (thumbnails != null && toRemove.size() > 0) {
            for (int i = toRemove.size() - 1; i >= 0; i--) {
                int index = toRemove.get(i);
                ThumbnailViewModel removed = thumbnails.remove(index);
                view.notifyItemRemoved(index);
                // A removed item that was selected leaves both the map and SelectionInfo, so a
                // later confirm does not return it.
                if (selectedItems.containsKey(removed.getItemId())) {
                    selectedItems.remove(removed.getItemId());
                    selectionInfo.itemDeselected(removed);
                }
            }
            // Unlike updateViewState, this asks SelectionInfo for the count rather than the map,
            // so the two must agree for the view to match.
            if (selectionInfo.getTotalItems() > 0) {
                view.updateSelection(selectionInfo);
            } else {
                view.showEmptyState();
            }
        }
    }

    private void setThumbnails(ArrayList<ThumbnailViewModel> thumbnails) {
        this.thumbnails = thumbnails;
    }

    private void updateViewState() {
        if (selectedItems.isEmpty()) {
            view.showEmptyState();
        } else {
            view.updateSelection(selectionInfo);
        }
    }

    /**
     * Runs after a fresh thumbnail list arrives. SelectionInfo is rebuilt from scratch, and each
     * previously selected item is kept only if the new list contains it. Otherwise it is dropped
     * through the iterator, which avoids a ConcurrentModificationException. The survivors are then
     * flagged in the list and the view is updated.
     */
    private void refreshSelection() {
        selectionInfo = new SelectionInfo();
        Iterator<ThumbnailViewModel> iterator = selectedItems.values().iterator();
        while (iterator.hasNext()) {
            ThumbnailViewModel selected = iterator.next();
            if (isThumbnailSelected(selected)) {
                selectionInfo.itemSelected(selected);
            } else {
                iterator.remove();
            }
        }
        markSelectedThumbnails();
        updateViewState();
    }

    /**
     * Only ever sets flags to true; thumbnails not in the map keep whatever flag they already had.
     */
    private void markSelectedThumbnails() {
        if (thumbnails != null) {
            for (ThumbnailViewModel thumbnail : thumbnails) {
                if (selectedItems.containsKey(thumbnail.getItemId())) {
                    thumbnail.setSelected(true);
                }
            }
        }
    }

    /**
     * Each selected item becomes a SelectedFileInfo with its id, source path, thumbnail URI string
     * and size, in click order; pickImage hands these to the gallery picker.
     */
    private ArrayList<SelectedFileInfo> buildSelectedFiles() {
        ArrayList<SelectedFileInfo> items = new ArrayList<>();
        for (ThumbnailViewModel thumbnail : selectedItems.values()) {
            items.add(new SelectedFileInfo(thumbnail.getItemId(), thumbnail.getSourceUri().getPath(),
                    thumbnail.getThumbnailUri().toString(), thumbnail.getSize()));
        }
        return items;
    }

    private Intent buildResult(Collection<ThumbnailViewModel> files) {
        // DeviceUtils.isUriBasedStorage decides whether the result lists URI strings or file
        // paths; both go under the same "EXT_FILE_SET" extra.
        if (DeviceUtils.isUriBasedStorage()) {
            return buildUriResult(files);
        } else {
            return buildPathResult(files);
        }
    }

    private View getView() {
        return view;
    }

    /**
     * Keeps only paths whose file still exists, so a selected file deleted meanwhile is left out.
     * The LinkedHashSet keeps click order and drops a repeated path; with nothing selected, the
     * extra holds an empty set.
     */
    private Intent buildPathResult(Collection<ThumbnailViewModel> files) {
        Intent resultData = new Intent();
        LinkedHashSet<String> set = new LinkedHashSet<>();
        for (ThumbnailViewModel thumbnail : files) {
            String filePath = thumbnail.getSourceUri().getPath();
            if (new File(filePath).exists()) {
                set.add(filePath);
            }
        }
        resultData.putExtra("EXT_FILE_SET", set);
        return resultData;
    }

    private Intent buildUriResult(Collection<ThumbnailViewModel> files) {
        Intent resultData = new Intent();
        LinkedHashSet<String> set = new LinkedHashSet<>();
        for (ThumbnailViewModel thumbnail : files) {
            set.add(thumbnail.getThumbnailUri().toString());
        }
        resultData.putExtra("EXT_FILE_SET", set);
        return resultData;
    }

    /**
     * contains compares with ThumbnailViewModel.equals; the result is false while no list is
     * loaded.
     */
    private boolean isThumbnailSelected(ThumbnailViewModel thumbnail) {
        return thumbnails != null && thumbnails.contains(thumbnail);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // A null bundle, as on a first start, keeps the current selection. Otherwise the three
        // values saved by onSaveState replace the current ones, and the view is told the restored
        // selection.
        if (savedInstanceState != null) {
            selectedItems = (LinkedHashMap<Long, ThumbnailViewModel>) savedInstanceState.getSerializable("items");
            selectionInfo = (SelectionInfo) savedInstanceState.getSerializable("select_info");
            thumbnails = savedInstanceState.getParcelableArrayList("thumbnails");
            view.updateSelection(selectionInfo);
        }
    }

    @Override
    public <T extends ImageView> void loadThumbnail(ThumbnailViewModel info, T frame, int minWidth, int maxWidth, ImageLoadCallback callback) {
        imageLoader.load(new ThumbnailLoadInfo(info), frame, minWidth, maxWidth, callback, 0L);
    }

    @Override
    public void confirmSelection() {
        // Builds the result from the selected items in click order and hands it to the FilePicker;
        // the selection itself is left unchanged here.
        Intent resultData = buildResult(selectedItems.values());
        filePicker.handleResult(resultData);
    }

    @Override
    public void onMediaChanged() {
        // Dropping the cache makes reloadThumbnails take the full-load branch, so the new gallery
        // contents replace the old list.
        thumbnails = null;
        reloadThumbnails();
    }

    @Override
    public void sendMoney() {
        filePicker.openMoneyTransferForm(messageInfo.getEmail(), messageInfo.getMessageType());
    }

    @Override
    public void onPermissionResult(String[] permissions, int[] grantResults) {
        // Only a single-permission result is handled; an empty array, as on a cancelled request,
        // is ignored. A grant clears the error and loads the thumbnails. A denial asks the view to
        // request again only when a rationale should be shown, and otherwise changes nothing.
        if (grantResults.length == 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                view.showPermissionError(false);
                reloadThumbnails();
            } else if (permissionRequester.shouldShowRationale(Permission.WRITE_EXTERNAL_STORAGE)) {
                view.requestPermission(Permission.WRITE_EXTERNAL_STORAGE);
            }
        }
    }

    @Override
    public void pickFromCloud() {
        filePicker.openCloudPicker();
    }

    @Override
    public void takePhoto() {
        filePicker.attachFromCamera();
    }

    @Override
    public void pickImage() {
        filePicker.attachFromGallery(buildSelectedFiles());
    }

    @Override
    public void reloadThumbnails() {
        try {
            // An AccessibilityException from this check skips both loads and shows the permission
            // error instead.
            dataManager.checkStoragePermission(Permission.WRITE_EXTERNAL_STORAGE);
            if (thumbnails != null) {
                // With a cached list, the list is shown at once and the whole range from 0 to its
                // size is checked asynchronously; IdsCallback then removes the returned indices.
                view.showThumbnails(thumbnails);
                ThumbnailGroup group = ThumbnailGroup.of(thumbnails);
                group.setStart(0);
                group.setEnd(thumbnails.size());
                dataManager.loadIdsAsync(group, new IdsCallback(this));
            } else {
                // Without a cache, 20 is passed as the count. SelectionCallback stores the result,
                // prunes the selection against it and shows it.
                dataManager.loadThumbnails(20, thumbnailSource, new SelectionCallback(this));
            }
        } catch (AccessibilityException e) {
            view.showPermissionError(true);
        }
    }

    @Override
    public void clearSelection() {
        // reset reports that no files were chosen.
        selectedItems.clear();
        selectionInfo.reset();
        filePicker.reset();
    }

    @Override
    public void pickFile() {
        filePicker.attachFromFile();
    }

    @Override
    public void requestStoragePermission() {
        permissionRequester.request(Permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void pickFromExternalApp() {
        filePicker.attachFromExternal();
    }

    /**
     * pos indexes the cached list, so the list must be loaded and pos in range. A first tap
     * selects: SelectionInfo, the map and the flag are set, the row is redrawn, and only this
     * position is checked asynchronously, with any returned index removed by IdsCallback. A second
     * tap on the same item undoes all three and redraws the row.
     */
    @Override
    public void onThumbnailClick(int pos) {
        ThumbnailViewModel thumbnail = thumbnails.get(pos);
        if (!selectedItems.containsKey(thumbnail.getItemId())) {
            selectionInfo.itemSelected(thumbnail);
            selectedItems.put(thumbnail.getItemId(), thumbnail);
            thumbnail.setSelected(true);
            view.notifyItemChanged(pos);
            ThumbnailGroup group = ThumbnailGroup.of(thumbnails);
            group.setRange(pos);
            dataManager.loadIdsAsync(group, new IdsCallback(this));
        } else {
            selectionInfo.itemDeselected(thumbnail);
            selectedItems.remove(thumbnail.getItemId());
            thumbnail.setSelected(false);
            view.notifyItemChanged(pos);
        }
        updateViewState();
    }

    @Override
    public void onDestroy() {
        // Undoes onShow's registration, so media changes stop reaching this presenter.
        listenerRegistry.unregister(this);
    }

    @Override
    public void onSaveState(Bundle outState) {
        outState.putSerializable("items", selectedItems);
        outState.putSerializable("select_info", selectionInfo);
        // When nothing was loaded, a null list is stored, and restoreState then reads back null.
        outState.putParcelableArrayList("thumbnails", thumbnails);
    }

    @Override
    public void onShow() {
        listenerRegistry.register(this);
    }

    /**
     * Adapts a ThumbnailViewModel to the ThumbnailInfo that ImageLoader takes; it reports no MIME
     * type and zero for both dates.
     */
    private static class ThumbnailLoadInfo implements ThumbnailInfo {

        private ThumbnailViewModel viewModel;

        public ThumbnailLoadInfo(ThumbnailViewModel info) {
            viewModel = info;
        }

        @Override
        public int getRotation() {
            return viewModel.getRotation();
        }

        @Override
        public VideoInfo getVideoInfo() {
            final long duration = viewModel.getDuration();
            // A negative duration marks a non-video item, so no VideoInfo is returned;
            // ThumbnailLoadCommand stores -1 for images.
            if (duration >= 0) {
                return new VideoInfo() {
                    @Override
                    public long getDuration() {
                        return duration;
                    }
                };
            }
            return null;
        }

        @Override
        public String getMimeType() {
            return null;
        }

        @Override
        public String getThumbnailUri() {
            return viewModel.getThumbnailUri().toString();
        }

        @Override
        public Point getDimensions() {
            return viewModel.getDimensions();
        }

        @Override
        public long getSize() {
            return viewModel.getSize();
        }

        @Override
        public Uri getSource() {
            return viewModel.getSourceUri();
        }

        @Override
        public long getId() {
            return viewModel.getItemId();
        }

        @Override
        public long getDateAdded() {
            return 0;
        }

        @Override
        public long getDateModified() {
            return 0;
        }

    }

    /**
     * Holds the presenter through a WeakReference, so a pending async check does not keep it
     * alive. A result that arrives after the presenter is collected, or while its view is null, is
     * dropped.
     */
    private static class IdsCallback extends ListenerHolder<MailContentManager.IdsListener> {

        private WeakReference<FilePickerPresenterImpl> presenter;

        IdsCallback(FilePickerPresenterImpl presenter) {
            this.presenter = new WeakReference<>(presenter);
        }

        @Override
        protected MailContentManager.IdsListener createListener() {
            return new MailContentManager.IdsListener() {
                @Override
                public void onSuccess(List<Integer> indices) {
                    FilePickerPresenterImpl presenter = IdsCallback.this.presenter.get();
                    if (presenter != null && presenter.getView() != null) {
                        presenter.removeThumbnails(indices);
                    }
                }
            };
        }
    }

    /**
     * Holds the presenter weakly, like IdsCallback. On success the list is stored before
     * refreshSelection, which reads it, and the view gets an unmodifiable wrapper, so it cannot
     * change the presenter's list through that reference.
     */
    private static class SelectionCallback extends ListenerHolder<MailContentManager.ThumbnailsListener> {

        private WeakReference<FilePickerPresenterImpl> presenter;

        SelectionCallback(FilePickerPresenterImpl presenter) {
            this.presenter = new WeakReference<>(presenter);
        }

        @Override
        protected MailContentManager.ThumbnailsListener createListener() {
            return new MailContentManager.ThumbnailsListener() {
                @Override
                public void onSuccess(ArrayList<ThumbnailViewModel> thumbnails) {
                    FilePickerPresenterImpl presenter = SelectionCallback.this.presenter.get();
                    if (presenter != null && presenter.getView() != null) {
                        presenter.setThumbnails(thumbnails);
                        presenter.refreshSelection();
                        presenter.getView().showThumbnails(Collections.unmodifiableList(thumbnails));
                    }
                }
            };
        }

    }

}
