/*
 * Content callback that can also open or save a message attachment under a request code, and
 * retry.
 */
package ru.pelraro.ui.webview;

import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.ContentCallback;

public interface AttachContentView extends ContentCallback {

    void openAttachment(MailMessageContent message, String contentId, int requestCode);

    void saveAttachment(MailMessageContent message, AttachInformation information, int requestCode);

    void onRetry();
}
