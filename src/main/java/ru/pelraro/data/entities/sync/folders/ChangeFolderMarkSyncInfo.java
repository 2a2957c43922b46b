/*
 * Maps a queued mark operation on a folder for a login through ORMLite, keeping the folder id, the
 * MarkSyncOperation and a local mark time. Instances come from the four-argument constructor or
 * the ORM. copy() duplicates them with the generated id included, and equality compares login,
 * folder, operation and time but not the id.
 */
package ru.pelraro.data.entities.sync.folders;

import android.provider.BaseColumns;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Objects;

import ru.pelraro.data.cache.Copyable;
import ru.pelraro.data.cmd.database.sync.MarkSyncOperation;
import ru.pelraro.data.entities.Identifier;

@DatabaseTable(tableName = ChangeFolderMarkSyncInfo.TABLE_NAME)
public class ChangeFolderMarkSyncInfo implements BaseColumns, Identifier<Integer>, Serializable, Copyable<ChangeFolderMarkSyncInfo> {

    public static final String TABLE_NAME = "change_folder_mark_sync_info";

    private static final String COL_NAME_MARK_TIME = "mark_time";
    private static final String COL_NAME_MARK_OPERATION = "mark_operation";
    public static final String COL_NAME_LOGIN = "login";
    public static final String COL_NAME_FOLDER_ID = "folder_id";

    @DatabaseField(columnName = "id", generatedId = true)
    private int mId;
    /**
     * Defaults to 0, and the constructor overwrites it with the supplied time. The time takes part
     * in equality, so the same operation recorded at two times gives two unequal records.
     */
    @DatabaseField(columnName = COL_NAME_MARK_TIME)
    private long mLocalMarkTime = 0;
    @DatabaseField(columnName = COL_NAME_LOGIN)
    private String mLogin;
    @DatabaseField(columnName = COL_NAME_FOLDER_ID)
    private long mFolderId;
    /**
     * Stored by enum constant name, so renaming a MarkSyncOperation constant breaks matching with
     * existing rows.
     */
    @DatabaseField(columnName = COL_NAME_MARK_OPERATION, dataType = DataType.ENUM_STRING)
    private MarkSyncOperation mOperation;

    public ChangeFolderMarkSyncInfo() {
        // для orm
    }

    public ChangeFolderMarkSyncInfo(String login, long folderId, MarkSyncOperation operation, long markTime) {
        mLogin = login;
        mFolderId = folderId;
        mOperation = operation;
        mLocalMarkTime = markTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ChangeFolderMarkSyncInfo that = (ChangeFolderMarkSyncInfo) o;
        // The generated id is not compared, so an unsaved record can equal its stored counterpart.
        return mFolderId == that.mFolderId &&
                mLocalMarkTime == that.mLocalMarkTime &&
                Objects.equals(mLogin, that.mLogin) &&
                mOperation == that.mOperation;
    }

    public long getFolderId() {
        return mFolderId;
    }

    public long getLocalMarkTime() {
        return mLocalMarkTime;
    }

    public String getLogin() {
        return mLogin;
    }

    public MarkSyncOperation getOperation() {
        return mOperation;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares.
        return Objects.hash(mLogin, mFolderId, mOperation, mLocalMarkTime);
    }

    @Override
    public ChangeFolderMarkSyncInfo copy() {
        // Every field is a primitive, an immutable String or an enum, so this copy shares no
        // mutable state with the source.
        ChangeFolderMarkSyncInfo result = new ChangeFolderMarkSyncInfo();
        result.mId = mId;
        result.mFolderId = mFolderId;
        result.mLocalMarkTime = mLocalMarkTime;
        result.mLogin = mLogin;
        result.mOperation = mOperation;
        return result;
    }

    @Override
    public Integer getId() {
        return mId;
    }

    @Override
    public void setId(Integer id) {
        mId = id;
    }
}
