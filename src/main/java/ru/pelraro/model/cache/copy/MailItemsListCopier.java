package ru.pelraro.model.cache.copy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.content.MailItem;
import ru.pelraro.logic.content.MailItem2;

/**
 * Keeps a copy of a mail list: a new list with a whole copy of each item (letters, threads and
 * meta threads are serializable; any other item is kept as it is).
 */
public class MailItemsListCopier extends ItemCopier<List<MailItem2<?>>> {

    @Override
    public List<MailItem2<?>> copy(List<MailItem2<?>> value) {
        List<MailItem2<?>> copy = new ArrayList<>(value.size());
        for (MailItem2<?> item : value) {
            MailItem2<?> itemCopy = item instanceof Serializable ? (MailItem2<?>) copyWhole((Serializable) item) : item;
            if (item instanceof MailItem) {
                // The attaches are transient: the copy takes them from the item, as serialization drops them.
                ((MailItem<?>) itemCopy).setAttaches(((MailItem<?>) item).getAttaches());
            }
            copy.add(itemCopy);
        }
        return copy;
    }
}
