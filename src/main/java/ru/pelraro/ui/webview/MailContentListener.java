/*
 * Receives the user's choice for a message's content: save it, open an attachment, or cancel.
 */
package ru.pelraro.ui.webview;

import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.AttachInformation;

public interface MailContentListener {
    void saveContent(MailMessageContent message, String contentId, int requestCode);

    void openAttach(MailMessageContent message, AttachInformation attachInformation, int requestCode);

    void onCancel();
}
