/*
 * Supplies the texts shown for undoable mail operations, each built with a Context. It extends
 * Serializable, so implementations can be serialized together with whatever holds them.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;

import java.io.Serializable;

public interface UndoStringProvider extends Serializable {

    String getDeletedMessages(Context context);

    String getArchiveMessage(Context context);

    String getSpamMessage(Context context);

    String getUnspamMessage(Context context);

    String getMoveToTrashMessage(Context context);

    /**
     * The move text also takes the path of the target folder.
     */
    String getMoveToFolderMessage(Context context, String path);
}
