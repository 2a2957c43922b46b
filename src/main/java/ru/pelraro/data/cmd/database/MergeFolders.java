package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.ContentMerger;
import ru.pelraro.logic.content.impl.CommonDataManager;

/**
 * Merges an account's folder list from the server into its stored folders: a new folder is added,
 * a stored one takes the server's values but keeps when its letters were last loaded and the last
 * letter id known, a stored folder the server no longer lists is deleted. The response's data is
 * the Boolean "stored folders changed". The account's unread count (its row in the accounts
 * drawer) is set from the merged folders' counters.
 */
public class MergeFolders extends MergeChunkToDb<MergeChunkToDb.Params<MailBoxFolder>, MailBoxFolder, Integer> {

    public MergeFolders(Context context, MergeChunkToDb.Params<MailBoxFolder> params) {
        super(context, MailBoxFolder.class, params);
    }

    @Override
    protected ContentMerger.MergerBase<?, ?> createMerger(Dao<MailBoxFolder, Integer> dao) {
        return new FoldersMerger(dao, getParams().getAccount());
    }

    @Override
    protected CommandResult.CommonResponse<MailBoxFolder, Integer> executeOn(Dao<MailBoxFolder, Integer> dao) throws SQLException {
        CommandResult.CommonResponse<MailBoxFolder, Integer> result = super.executeOn(dao);
        CommonDataManager dataManager = CommonDataManager.from(getContext());
        dataManager.updateUnreadCount(getContext(), getParams().getAccount(), dataManager.sumUnreadFolders(getParams().getItems()));
        return result;
    }

    private static class FoldersMerger extends ContentMerger.MergerBase<Long, MailBoxFolder> {

        private final Dao<MailBoxFolder, Integer> dao;
        private final String account;

        FoldersMerger(Dao<MailBoxFolder, Integer> dao, String account) {
            this.dao = dao;
            this.account = account;
        }

        /**
         * The whole list is the server's, so every stored folder of the account is in range.
         */
        @Override
        public List<MailBoxFolder> queryMergeRange(MailBoxFolder lowerBound, MailBoxFolder upperBound, List<MailBoxFolder> mergeList) {
            try {
                return dao.queryBuilder().where().eq(MailBoxFolder.COL_NAME_ACCOUNT, new SelectArg(account)).query();
            } catch (SQLException e) {
                throw new IllegalStateException("Can't query folders to merge", e);
            }
        }

        @Override
        public void addItem(MailBoxFolder item, int position) {
            try {
                item.setAccountName(account);
                dao.create(item);
            } catch (SQLException e) {
                throw new IllegalStateException("Can't add folder", e);
            }
            super.addItem(item, position);
        }

        @Override
        public void updateItem(MailBoxFolder targetItem, MailBoxFolder item, int position) {
            MailBoxFolder updated = new MailBoxFolder(targetItem);
            updated.setRow(item.getRow());
            updated.setAccountName(account);
            updated.setMessagesLastModified(item.getMessagesLastModified());
            updated.setServerLastMessageId(item.getServerLastMessageId());
            try {
                dao.update(updated);
            } catch (SQLException e) {
                throw new IllegalStateException("Can't update folder", e);
            }
            super.updateItem(targetItem, updated, position);
        }

        @Override
        public void removeItems(List<MailBoxFolder> removed, int position) {
            try {
                dao.delete(removed);
            } catch (SQLException e) {
                throw new IllegalStateException("Can't remove folders", e);
            }
            super.removeItems(removed, position);
        }
    }
}
