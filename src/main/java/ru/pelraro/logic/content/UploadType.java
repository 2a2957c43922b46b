package ru.pelraro.logic.content;

/**
 * How an attachment of a new letter is sent: attached to the letter itself, or uploaded to the
 * cloud (when the letter's size or count limit is exceeded) and sent as a link.
 */
public enum UploadType {
    DEFAULT,
    CLOUD
}
