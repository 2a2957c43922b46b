/*
 * Callbacks for an attachments plate: a mail item is checked with isAttachable and turned into an
 * AttachesPreviewViewModel, while open and download take the login, message id, attach info, plate
 * content id and grid position.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.attaches;

import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.MailItem;

public interface AttachesPlateCallbacks {

    String getAccount();

    void openAttach(String login, long messageId, AttachInformation info, int plateContentId, int positionInGrid);

    void downloadAttach(String login, long messageId, AttachInformation info, int plateContentId, int positionInGrid);

    void showAttachMenu(MailItem<?> item, int sourcePlateContentId);

    boolean isAttachable(MailItem<?> item);

    AttachesPreviewViewModel buildPlate(MailItem<?> item);
}
