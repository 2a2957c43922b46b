/*
 * When the push filter tables change, the folder open in the current mailbox is loaded again. The
 * constructor registers a list type and an item type for each of the two tables with
 * ResourceObserver. onChanged reads the mailbox context again on every call, so it syncs whichever
 * folder is current at that moment.
 */
package ru.pelraro.logic.pushfilters;

import android.content.Context;

import java.util.Collections;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.sync.SyncCommandBuilderImpl;
import ru.pelraro.utils.Locator;

/**
 * Follows the stored push filters (push_filter and push_filter_group): when they change, the
 * current folder of the current mailbox is synced again through the application's sync command
 * builder.
 */
public class PushFilterObserver extends ResourceObserver {

    private final SyncCommandBuilderImpl syncCommandBuilder;

    public PushFilterObserver(SyncCommandBuilderImpl syncCommandBuilder) {
        // The two push_filter types are built from TABLE_NAME here, while the group table supplies
        // its own constants.
        super("vnd.android.cursor.dir/vnd.com.my.mailbox.content." + PushFilterEntity.TABLE_NAME,
                "vnd.android.cursor.item/vnd.com.my.mailbox.content." + PushFilterEntity.TABLE_NAME,
                PushGroupFilterEntity.CONTENT_TYPE, PushGroupFilterEntity.CONTENT_ITEM_TYPE);
        this.syncCommandBuilder = syncCommandBuilder;
    }

    @Override
    public void onChanged() {
        Context context = syncCommandBuilder.getContext();
        MailboxContext mailboxContext = CommonDataManager.from(context).getMailboxContext();
        // With no profile there is no mailbox to sync, so the change is ignored.
        if (mailboxContext.getProfile() != null) {
            syncCommandBuilder.createLoadFoldersCommand(mailboxContext, Collections.singleton(mailboxContext.getFolderId()))
                    .execute(Locator.locate(context, RequestArbiter.class));
        }
    }
}
