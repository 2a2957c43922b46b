package ru.pelraro.logic.content;

import java.util.LinkedHashSet;
import java.util.Set;

import ru.pelraro.data.cache.CacheColumn;
import ru.pelraro.data.cache.CacheQuery;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.cmd.GetEmailsInAddressbookCmd;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.ProgressObserver;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.content.impl.DataManagerImpl;
import ru.pelraro.logic.content.impl.MailManagerImpl;
import ru.pelraro.logic.content.impl.UndoableSubmitterImpl;
import ru.pelraro.ui.dialogs.EntityAction;

/**
 * Makes the edit request for the items a screen or dialog acts on. Kept in dialog arguments and
 * intents, so it holds ids only and gets the data manager when it edits.
 */
public abstract class EditorFactory implements Serializable {

    private static final long serialVersionUID = 1L;

    private ArrayList<MetaThread> metaThreads = new ArrayList<>();

    /**
     * The edit of the items; when the items are the injected meta threads alone (a meta thread row
     * stands in the selection by its own id), the edit of the meta threads: of their folders'
     * letters (MetaThreadManager.createEditRequest).
     */
    public EditorRequestImpl<? extends EditorRequestImpl<?>> edit(MailContentManager dataManager) {
        if (hasMetaThreads() && !editsItemsBesideMetaThreads()) {
            return editMetaThreads(dataManager);
        }
        return editItems(dataManager);
    }

    /**
     * Whether other items are edited along with the injected meta threads: edit then edits those
     * items, and editMetaThreads the meta threads.
     */
    public boolean editsItemsBesideMetaThreads() {
        List<String> ids = new ArrayList<>(getMailsIds());
        ids.addAll(getThreadsIds());
        for (MetaThread thread : metaThreads) {
            ids.remove(String.valueOf(thread.getId()));
        }
        return !ids.isEmpty();
    }

    public EditorRequestImpl<? extends EditorRequestImpl<?>> editMetaThreads(MailContentManager dataManager) {
        return withSubmitter((EditorRequestImpl<? extends EditorRequestImpl<?>>)
                ((DataManagerImpl) dataManager).getMetaThreadManager().createEditRequest(metaThreads), dataManager);
    }

    protected abstract EditorRequestImpl<? extends EditorRequestImpl<?>> editItems(MailContentManager dataManager);

    /**
     * The request submits its edits held back while their undo is offered.
     */
    static EditorRequestImpl<? extends EditorRequestImpl<?>> withSubmitter(
            EditorRequestImpl<? extends EditorRequestImpl<?>> request, MailContentManager dataManager) {
        request.setSubmitter(new UndoableSubmitterImpl(dataManager.getApplication()));
        return request;
    }

    public abstract List<String> getMailsIds();

    public abstract List<String> getThreadsIds();

    public abstract EntityAction.Entity getEntity();

    public boolean hasNewsletters() {
        return false;
    }

    /**
     * The folders of the items the edit acts on.
     */
    public abstract long[] getFolders();

    /**
     * The senders of the letters the edit acts on that stand in the address book go to the
     * listener; an empty list when none does.
     */
    public void checkSpamSenderInAddressbook(CommonDataManager dataManager, AccessCallBackHolder holder,
            final MailContentManager.Handler2<MailContentManager.StringsListener> listener,
            ProgressObserver<GetEmailsInAddressbookCmd.ProgressData> progress) throws AccessibilityException {
        Set<String> senders = new LinkedHashSet<>();
        String login = dataManager.getActiveLogin();
        for (String from : getSenders(dataManager, login)) {
            if (from != null) {
                senders.add(new ParsedAddress(from).getEmail());
            }
        }
        dataManager.loadAddressBookEmails(holder,
                callback -> callback.call(emails -> listener.handle(on -> on.onEmailsLoaded(emails))),
                progress, senders.toArray(new String[0]));
    }

    /**
     * The senders (from) of the letters the edit acts on, as the app holds them.
     */
    protected List<String> getSenders(CommonDataManager dataManager, String login) {
        List<String> senders = new ArrayList<>();
        for (String id : getMailsIds()) {
            MailMessage message = dataManager.findMessage(id, login);
            senders.add(message == null ? null : message.getFrom());
        }
        return senders;
    }

    /**
     * How many letters and threads the edit acts on.
     */
    public int getCount() {
        return getMailsIds().size() + getThreadsIds().size();
    }

    /**
     * Meta threads selected along with the items; with them a mark may ask whether to mark the
     * whole meta thread.
     */
    public void setMetaThreadsInjection(List<MetaThread> threads) {
        metaThreads = new ArrayList<>(threads);
    }

    public boolean hasMetaThreads() {
        return !metaThreads.isEmpty();
    }

    public List<MetaThread> getMetaThreads() {
        return metaThreads;
    }

    /**
     * Edits mail messages by their ids.
     */
    public static class MailsEditorFactory extends EditorFactory {

        private static final long serialVersionUID = 1L;

        private final String[] mailIds;
        private final MailItemTransactionCategory category;
        private final EditOperationContext operationContext;

        public MailsEditorFactory(String[] mailIds, List<MetaThread> metaThreads) {
            this(mailIds, MailItemTransactionCategory.NO_CATEGORIES, new EditOperationContextImpl(false));
            setMetaThreadsInjection(metaThreads);
        }

        public MailsEditorFactory(String[] mailIds, MailItemTransactionCategory category,
                EditOperationContext operationContext) {
            this.mailIds = mailIds;
            this.category = category;
            this.operationContext = operationContext;
        }

        @Override
        protected EditorRequestImpl<? extends EditorRequestImpl<?>> editItems(MailContentManager dataManager) {
            return withSubmitter(new MailManagerImpl(dataManager).createActions(mailIds), dataManager);
        }

        @Override
        public List<String> getMailsIds() {
            return Arrays.asList(mailIds);
        }

        @Override
        public List<String> getThreadsIds() {
            return Collections.emptyList();
        }

        @Override
        public EntityAction.Entity getEntity() {
            return EntityAction.Entity.MAIL;
        }

        @Override
        public boolean hasNewsletters() {
            return category == MailItemTransactionCategory.NEWS_LETTER;
        }

        @Override
        public long[] getFolders() {
            return operationContext.getFolderIds();
        }
    }

    /**
     * Edits whole threads by their ids, in the first folder of the edit's place when it has one.
     */
    public static class ThreadEditorFactory extends EditorFactory {

        private static final long serialVersionUID = 1L;

        private final String[] threadIds;
        private final EditOperationContext operationContext;

        public ThreadEditorFactory(String[] threadIds, EditOperationContext operationContext) {
            this.threadIds = threadIds;
            this.operationContext = operationContext;
        }

        @Override
        public long[] getFolders() {
            return operationContext.getFolderIds();
        }

        @Override
        protected EditorRequestImpl<? extends EditorRequestImpl<?>> editItems(MailContentManager dataManager) {
            ru.pelraro.logic.content.impl.ThreadEditorFactory editors =
                    new ru.pelraro.logic.content.impl.ThreadEditorFactory((DataManagerImpl) dataManager);
            long[] folderIds = operationContext.getFolderIds();
            if (folderIds.length > 0) {
                return withSubmitter(editors.createOperation(Arrays.asList(threadIds), folderIds[0]), dataManager);
            }
            return withSubmitter(editors.createEditor(threadIds), dataManager);
        }

        /**
         * The senders of the threads' letters in the edit's folder, as the app's data cache holds
         * them: each thread's representation there (its newest letter's) and its letters there.
         */
        @Override
        protected List<String> getSenders(CommonDataManager dataManager, String login) {
            List<String> senders = new ArrayList<>();
            long[] folderIds = operationContext.getFolderIds();
            if (folderIds.length == 0) {
                return senders;
            }
            for (MailThreadRepresentation thread : dataManager.getDataCache().getAll(MailThreadRepresentation.class)) {
                if (thread.getFolderId() == folderIds[0] && getThreadsIds().contains(thread.getMailThreadId())
                        && login.equals(thread.getMailThread().getAccountName())) {
                    senders.add(thread.getFrom());
                }
            }
            for (MailMessage letter : dataManager.getDataCache().mailItemsCache().select(new CacheQuery.CacheQueryBuilder()
                    .whereEquals(CacheColumn.ACCOUNT, login).whereEquals(CacheColumn.FOLDER, folderIds[0])
                    .whereIn(CacheColumn.THREAD, getThreadsIds()).build())) {
                senders.add(letter.getFrom());
            }
            return senders;
        }

        @Override
        public List<String> getMailsIds() {
            return Collections.emptyList();
        }

        @Override
        public List<String> getThreadsIds() {
            return Arrays.asList(threadIds);
        }

        @Override
        public EntityAction.Entity getEntity() {
            return EntityAction.Entity.THREAD;
        }
    }
}
