package ru.pelraro.logic.cmd;

import android.content.Context;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ru.pelraro.cache.commands.AttachSizeProgress;
import ru.pelraro.data.cmd.server.AttachRequestCommand;
import ru.pelraro.mailbox.cmd.ProgressObservable;
import ru.pelraro.mailbox.cmd.ProgressObserver;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.utils.FileSizeFormatter;

/**
 * The local file an attachment downloads into, in its account's directory, and the observers of
 * how much of it is there. The file is incomplete while it is shorter than the attachment's size.
 */
public class AttachFileReceiver implements ProgressObservable<AttachSizeProgress> {

    private final File mFile;
    private final AttachRequestCommand.Params mParams;
    /**
     * Copy-on-write, so notifyObservers can iterate while observers are added or removed from
     * other threads.
     */
    private final List<ProgressObserver<AttachSizeProgress>> mObservers = new CopyOnWriteArrayList<>();

    public AttachFileReceiver(Context context, String login, AttachRequestCommand.Params params) {
        mParams = params;
        File dir = new File(new File(new File(DirectoryRepository.from(context).getAccountDirectory(login), "attaches"),
                FileSizeFormatter.toSafeFileName(params.getFolderId())), FileSizeFormatter.toSafeFileName(params.getAttachId()));
        // The result of mkdirs is not checked; it is false whenever the directories already exist.
        dir.mkdirs();
        mFile = new File(dir, FileSizeFormatter.toSafeFileName(params.getAttach().getFullName()));
    }

    public File getFile() {
        return mFile;
    }

    public boolean hasFile() {
        // isFile is false both when nothing has been written yet and when the path is a directory.
        return mFile.isFile();
    }

    public long getFileLength() {
        return mFile.length();
    }

    public boolean isIncomplete() {
        // A missing file has length 0, so it counts as incomplete for any positive size. Example:
        // 300 of 1000 bytes is incomplete, and 1000 of 1000 is not.
        return getFileLength() < mParams.getAttach().getFileSizeInBytes();
    }

    @Override
    public void addObserver(ProgressObserver<AttachSizeProgress> observer) {
        // Null and duplicate observers are ignored, so each observer is notified once per update.
        if (observer != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    @Override
    public void removeObserver(ProgressObserver<AttachSizeProgress> observer) {
        mObservers.remove(observer);
    }

    @Override
    public void notifyObservers(AttachSizeProgress progress) {
        for (ProgressObserver<AttachSizeProgress> observer : mObservers) {
            observer.updateProgress(progress);
        }
    }

    @Override
    public List<ProgressObserver<AttachSizeProgress>> getObservers() {
        // Returns the live list, not a copy.
        return mObservers;
    }
}
