package ru.pelraro.data.cache;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.dao.ResourceObservable;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.content.MailboxContext;

/**
 * The cached meta threads of all accounts, by generated id.
 */
public class MetaThreadCache extends NotifyingCache {

    public MetaThreadCache(MailboxContext mailboxContext, ResourceObservable resourceObservable) {
        super(mailboxContext, resourceObservable);
    }

    /**
     * The meta thread of that id of the given account, or null.
     */
    public MetaThread get(long id, String account) {
        MetaThread metaThread = (MetaThread) get(id);
        return metaThread != null && metaThread.getAccount().equals(account) ? metaThread : null;
    }

    /**
     * A new list, which the caller may change.
     */
    public List<MetaThread> getAll() {
        List<MetaThread> metaThreads = new ArrayList<>();
        for (Object value : getValues()) {
            metaThreads.add((MetaThread) value);
        }
        return metaThreads;
    }
}
