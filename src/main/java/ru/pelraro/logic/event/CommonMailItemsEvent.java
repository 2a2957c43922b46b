/*
 * Mail list events whose result is a plain list of MailItem2, copied for the cache by
 * MailItemsListCopier; subclasses choose only which list use case to create.
 */
package ru.pelraro.logic.event;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.content.MailItem2;
import ru.pelraro.model.cache.copy.MailItemsListCopier;
import ru.pelraro.ui.fragments.mailbox.MailboxFragment;

public abstract class CommonMailItemsEvent<ID extends Serializable> extends
        MailItemsEvent<MailItem2<?>, ID, List<MailItem2<?>>> {

    private static final long serialVersionUID = 836509423375398601L;

    public CommonMailItemsEvent(MailboxFragment fragment, MailItemsEvent.Params<ID> params) {
        super(fragment, params, new MailItemsListCopier());
    }

    @Override
    protected void clearList(RefreshCallback<List<MailItem2<?>>> receiver) {
        // Clearing sends a new empty list with count 0, as when the shown folder's access is
        // denied.
        receiver.onItemLoaded(new ArrayList<>(), 0);
    }

    @Override
    protected void updateList(RefreshCallback<List<MailItem2<?>>> receiver, List<MailItem2<?>> item) {
        // The count passed along is the list size, for example 3 for a three-item list.
        receiver.onItemLoaded(item, item.size());
    }
}
