package ru.pelraro.files.result;

import java.io.File;

/**
 * A downloaded attachment: the local file and its length in bytes.
 */
public class AttachFileResult {

    private final File file;
    private final long size;

    public AttachFileResult(File file, long size) {
        this.file = file;
        this.size = size;
    }

    public File getFile() {
        return file;
    }

    public long getSize() {
        return size;
    }
}
