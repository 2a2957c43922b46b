package ru.pelraro.data.entities;

import android.content.Context;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;

import ru.pelraro.logic.content.impl.CommonDataManager;

/**
 * A mail filter of an account: letters from its senders are moved to its folder, and marked read
 * when it says so.
 */
@DatabaseTable(tableName = Filter.TABLE_NAME)
public class Filter implements Serializable {

    public static final String TABLE_NAME = "filters";

    public static final String COL_NAME_GENERATED_ID = "id";
    public static final String COL_NAME_ID = "_id";
    public static final String COL_NAME_ACCOUNT = "account";
    public static final String COL_NAME_DEST_FOLDER = "dest_folder";
    public static final String COL_NAME_READ = "read";
    public static final String COL_NAME_POSITION = "position";

    @DatabaseField(columnName = COL_NAME_GENERATED_ID, generatedId = true)
    private Integer mGeneratedId;
    @DatabaseField(columnName = COL_NAME_ID)
    private String mId;
    @DatabaseField(columnName = COL_NAME_ACCOUNT)
    private String mAccount;
    @DatabaseField(columnName = COL_NAME_DEST_FOLDER)
    private long mDestFolder;
    @DatabaseField(columnName = COL_NAME_READ)
    private boolean mRead;
    @DatabaseField(columnName = COL_NAME_POSITION)
    private int mPosition;
    @ForeignCollectionField(eager = true)
    private ForeignCollection<FilterCondition> mFrom;

    public Filter() {
        // для orm
    }

    public Filter(String id, String account) {
        mId = id;
        mAccount = account;
    }

    /**
     * Orders filters as the user placed them.
     */
    public static class UserComparator implements Comparator<Filter>, Serializable {
        @Override
        public int compare(Filter lhs, Filter rhs) {
            return Integer.compare(lhs.mPosition, rhs.mPosition);
        }
    }

    /**
     * The senders the filter matches; empty before it is read from the base.
     */
    public Collection<FilterCondition> getFrom() {
        return mFrom == null ? new ArrayList<FilterCondition>() : mFrom;
    }

    public long getDestFolder() {
        return mDestFolder;
    }

    public void setDestFolder(long destFolder) {
        mDestFolder = destFolder;
    }

    /**
     * The name of the account's folder as the folder list keeps it; a system name otherwise.
     */
    public String getDestFolderName(Context context) {
        MailBoxFolder folder = CommonDataManager.from(context).findFolderForProfile(null, mDestFolder, new MailboxProfile(mAccount));
        return folder != null ? folder.getName() : MailBoxFolder.getName(context, mDestFolder);
    }

    public boolean isRead() {
        return mRead;
    }

    public void setRead(boolean read) {
        mRead = read;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public String getId() {
        return mId;
    }

    public Integer getGeneratedId() {
        return mGeneratedId;
    }
}
