/*
 * Provides the DirectoryRepository service through LazySetUpServiceBase; LoggingSetup locates it
 * to find the logs directory.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.FileStorageImpl;

public class FileStorageSetup extends LazySetUpServiceBase<DirectoryRepository> {

    protected FileStorageSetup() {
        super(DirectoryRepository.class);
    }

    @Override
    public DirectoryRepository create(MailApplication context) {
        return new FileStorageImpl(context);
    }
}
