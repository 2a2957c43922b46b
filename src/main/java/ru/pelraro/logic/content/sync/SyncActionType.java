/*
 * Lists each kind of sync action with the three factories that serve it: one creates its command,
 * one builds its sync actions, and a delete factory is made from the params class. The three
 * category constants share ChangeMailCategorySyncInfo params, each with its own
 * CategorySyncActionsFactory instance, and differ only in their add factory.
 */
package ru.pelraro.logic.content.sync;

import ru.pelraro.data.entities.ChangeSnoozeSyncInfo;
import ru.pelraro.data.entities.KarmaUnsubscribeInfo;
import ru.pelraro.data.entities.sync.categories.ChangeMailCategorySyncInfo;
import ru.pelraro.data.entities.sync.folders.ChangeFolderMarkSyncInfo;
import ru.pelraro.data.entities.sync.folders.ChangeFolderMoveSyncInfo;

public enum SyncActionType {
    CHANGE_MAIL_META_THREAD(ChangeMailCategorySyncInfo.class,  new MetaThreadAddActionFactory(), new CategorySyncActionsFactory()),

    DROP_MAIL_CATEGORY(ChangeMailCategorySyncInfo.class,  new DropCategoryAddActionFactory(), new CategorySyncActionsFactory()),

    CHANGE_MAIL_TRANSACTION_CATEGORY(ChangeMailCategorySyncInfo.class,  new TransactionCategoryAddActionFactory(), new CategorySyncActionsFactory()),

    CHANGE_MAIL_FOLDER_MARK(ChangeFolderMarkSyncInfo.class,  new FolderMarkAddActionFactory(), new FolderMarkSyncActionsFactory()),

    CHANGE_MAIL_FOLDER_MOVE(ChangeFolderMoveSyncInfo.class,  new FolderMoveAddActionFactory(), new FolderMoveSyncActionsFactory()),

    CHANGE_MAIL_SNOOZE(ChangeSnoozeSyncInfo.class,  new SnoozeAddActionFactory(), new SnoozeSyncActionsFactory()),

    KARMA_UNSUBSCRIBE(KarmaUnsubscribeInfo.class, new KarmaUnsubscribeAddActionFactory(), new KarmaSyncActionsFactory()),;

    /**
     * Built by the constructor from the params class, so every constant gets its own instance.
     */
    private final DeleteActionsFactory mDeleteActionsFactory;

    private final SyncActionsFactory mSyncActionsFactory;

    private final AddActionFactory mAddActionFactory;


    <P> SyncActionType(Class<P> type, AddActionFactory addActionsFactory, SyncActionsFactory<P> syncActionsFactory) {
        this.mDeleteActionsFactory = new DeleteActionsFactory(type);
        this.mSyncActionsFactory = syncActionsFactory;
        this.mAddActionFactory = addActionsFactory;
    }

    /**
     * Takes params of any type (a Kotlin caller reads it as a property, which can have no type
     * parameter); they must be of the params type this constant was built with.
     */
    @SuppressWarnings("unchecked")
    public AddActionFactory<Object> getAddActionsFactory() {
        return mAddActionFactory;
    }

    public DeleteActionsFactory getDeleteActionsFactory() {
        return mDeleteActionsFactory;
    }

    /**
     * P is chosen by the caller and is unchecked against the stored factory; it must be the params
     * class this constant was built with, for example ChangeFolderMoveSyncInfo for
     * CHANGE_MAIL_FOLDER_MOVE.
     */
    public <P> SyncActionsFactory<P> getSyncActionsFactory() {
        return mSyncActionsFactory;
    }
}
