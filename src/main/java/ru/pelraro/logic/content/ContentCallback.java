package ru.pelraro.logic.content;

/**
 * A screen part that works on mail content through the data manager it names.
 */
public interface ContentCallback {

    MailContentManager getDataManager();
}
