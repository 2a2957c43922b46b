package ru.pelraro.logic.folders;

import android.content.Context;

import java.io.Serializable;
import java.util.List;

import ru.pelraro.logic.content.MailItem2;
import ru.pelraro.logic.event.MailItemsEvent;
import ru.pelraro.logic.event.RefreshCallback;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.fragments.MailViewHolderFactory2;
import ru.pelraro.ui.fragments.mailbox.MailboxFragment;
import ru.pelraro.ui.fragments.mailbox.MailsListController;
import ru.pelraro.ui.fragments.mailbox.plates.PlatesFactory;

/**
 * Supplies the folder-specific parts of a FolderController. getItemDecoration is called during
 * the super constructor call, before the controller holds the factory. attachController replaces
 * the base reload.
 */
public interface FolderFactory<ID extends Serializable> {
    RefreshCallback<List<MailItem2<?>>> createDataEvent(BaseFolderController<MailItem2<?>, List<MailItem2<?>>, ID> controller);

    MailViewHolderFactory2 createPlates(Context context, MailboxFragment<?> dataSource,
                                        PlatesFactory platesFactory);

    MailsListController getItemDecoration();

    String getAnalyticsName();

    HeaderInfo getHeaderInfo(MailItem2<?> item);

    MailItemsEvent<MailItem2<?>, ID, ?> createItemsEvent(MailboxFragment<?> mailboxFragment);

    void attachController(BaseFolderController<MailItem2<?>, List<MailItem2<?>>, ID> folderController);
}
