package ru.pelraro.logic.content;

import java.io.Serializable;

/**
 * An attachment as attach lists, previews and downloads show it. It is put into a Bundle as a
 * Serializable.
 */
public interface AttachInformation extends Serializable {

    String getFullName();

    long getFileSizeInBytes();

    String getContentType();

    // Sent with the letter itself or as a cloud link
    UploadType getUploadType();

    boolean hasThumbnail();

    /**
     * Where the file is read from; loads of attachments key their results by it.
     */
    String getUri();
}
