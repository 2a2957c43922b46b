package ru.pelraro.logic.content.impl;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.j256.ormlite.dao.Dao;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.RecentMailboxSearch;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AdsManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.pin.AccountManagerPinStorage;
import ru.pelraro.ui.fragments.utils.SafeTaskExecutor;
import ru.pelraro.utils.safeutils.SafeErrorHandler;

/**
 * The application's data manager, made once by the data manager set-up with the login that was
 * current when the app last ran.
 */
public class DataManagerImpl extends CommonDataManager {

    private AdsManager adsManager;

    public DataManagerImpl(Application application, String initProfile) {
        super(application, initProfile);
    }

    /**
     * Another account to go on with when the current one is left, or null when there is none.
     */
    public MailboxProfile getNextProfile() {
        MailboxProfile current = getCurrentProfile() != null ? getCurrentProfile().getProfile() : null;
        for (MailboxProfile profile : getProfiles()) {
            if (current == null || !profile.getLogin().equals(current.getLogin())) {
                return profile;
            }
        }
        return null;
    }

    @Override
    public AccountManagerPinStorage getPinSettings() {
        return new AccountManagerPinStorage(getApplication());
    }

    /**
     * The profile's account is still in the account manager.
     */
    @Override
    public boolean isProfileValid(MailboxProfile profile) {
        return profile != null && BaseMailboxContext.isProfileValid(getApplication(), profile.getLogin());
    }

    @Override
    public boolean hasAccounts() {
        return !getProfiles().isEmpty();
    }

    /**
     * The cached folder of that id of the profile's account, or null when it is not cached.
     */
    @Override
    public MailBoxFolder findFolderForProfile(AccessCallBackHolder holder, long id, MailboxProfile profile) {
        for (MailBoxFolder folder : getAccountCache().getFolderCache().getAll()) {
            if (folder.getId() == id && profile != null && profile.getLogin().equals(folder.getAccountName())) {
                return folder;
            }
        }
        return null;
    }

    @Override
    public MailBoxFolder findFolder(AccessCallBackHolder holder, long folderId) {
        return findFolderForProfile(holder, folderId, getCurrentProfile().getProfile());
    }

    /**
     * The cached folders of the current account.
     */
    @Override
    public List<MailBoxFolder> getFolders(AccessCallBackHolder holder) {
        List<MailBoxFolder> folders = new ArrayList<>();
        MailboxProfile profile = getCurrentProfile().getProfile();
        if (profile == null) {
            return folders;
        }
        for (MailBoxFolder folder : getAccountCache().getFolderCache().getAll()) {
            if (profile.getLogin().equals(folder.getAccountName())) {
                folders.add(folder);
            }
        }
        return folders;
    }

    @Override
    public synchronized AdsManager getAdsManager() {
        if (adsManager == null) {
            adsManager = new AdsManagerImpl(this);
        }
        return adsManager;
    }

    /**
     * Copies off the main thread; the listener hears on the main thread of the copy or of its
     * failure.
     */
    @Override
    public void copyFile(final File destination, final File source, final Handler2<FileListener> onCopy) {
        SafeTaskExecutor.from(getApplication())
                .submit(new Callable<File>() {
                    @Override
                    public File call() throws Exception {
                        try (InputStream in = new FileInputStream(source);
                             OutputStream out = new FileOutputStream(destination)) {
                            byte[] buffer = new byte[8192];
                            int read;
                            while ((read = in.read(buffer)) != -1) {
                                out.write(buffer, 0, read);
                            }
                        }
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                onCopy.handle(new Callback<FileListener>() {
                                    @Override
                                    public void call(FileListener listener) {
                                        listener.onFileSaved(destination);
                                    }
                                });
                            }
                        });
                        return destination;
                    }
                }).onError(new SafeErrorHandler<Throwable, File>() {
                    @Override
                    public File call(Throwable error) {
                        onCopy.handle(new Callback<FileListener>() {
                            @Override
                            public void call(FileListener listener) {
                                listener.onError();
                            }
                        });
                        return null;
                    }
                }).start();
    }

    /**
     * Deletes off the main thread.
     */
    @Override
    public void deleteFile(final File file) {
        SafeTaskExecutor.from(getApplication())
                .submit(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        return file.delete();
                    }
                }).start();
    }

    /**
     * The context's account is the current one.
     */
    @Override
    public boolean isProfileSelected(MailboxContext profile) {
        MailboxProfile current = getCurrentProfile().getProfile();
        return current != null && profile != null && profile.getProfile() != null
                && current.getLogin().equals(profile.getProfile().getLogin());
    }

    /**
     * Stored off the main thread; a failed write is dropped.
     */
    @Override
    public void saveRecentSearch(final RecentMailboxSearch search) {
        SafeTaskExecutor.from(getApplication())
                .submit(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        Dao<RecentMailboxSearch, ?> dao = getDao(RecentMailboxSearch.class);
                        dao.createOrUpdate(search);
                        return null;
                    }
                }).start();
    }
}
