package ru.pelraro.attachments.download;

/**
 * Progress of one attachment download, reported to the observer handed to
 * TransportApi.createAttachRequest.
 */
public class DownloadProgress {
}
