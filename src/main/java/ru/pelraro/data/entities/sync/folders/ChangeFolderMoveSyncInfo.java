/*
 * Maps a queued folder move for a login through ORMLite: the moved folder's id, the destination
 * folder's id and a local move time. It mirrors the mark record, with the destination id in place
 * of the operation. copy() duplicates every field including the generated id, and equality
 * compares everything except that id.
 */
package ru.pelraro.data.entities.sync.folders;

import android.provider.BaseColumns;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Objects;

import ru.pelraro.data.cache.Copyable;
import ru.pelraro.data.entities.Identifier;

@DatabaseTable(tableName = ChangeFolderMoveSyncInfo.TABLE_NAME)
public class ChangeFolderMoveSyncInfo implements BaseColumns, Identifier<Integer>, Serializable, Copyable<ChangeFolderMoveSyncInfo> {

    public static final String TABLE_NAME = "change_folder_move_sync_info";

    private static final String COL_NAME_MOVE_TIME = "move_time";
    private static final String COL_NAME_FOLDER_DESTINATION_ID = "folder_destination_id";
    public static final String COL_NAME_LOGIN = "login";
    public static final String COL_NAME_FOLDER_ID = "folder_id";

    @DatabaseField(columnName = "id", generatedId = true)
    private int mId;
    /**
     * Defaults to 0 and is replaced by the constructor's time. Because it is part of equality, two
     * moves of the same folder to the same destination at different times stay distinct.
     */
    @DatabaseField(columnName = COL_NAME_MOVE_TIME)
    private long mLocalMoveTime = 0;
    @DatabaseField(columnName = COL_NAME_LOGIN)
    private String mLogin;
    @DatabaseField(columnName = COL_NAME_FOLDER_ID)
    private long mFolderId;
    @DatabaseField(columnName = COL_NAME_FOLDER_DESTINATION_ID)
    private long mFolderDestinationId;

    public ChangeFolderMoveSyncInfo() {
        // для orm
    }

    /**
     * Arguments are stored in order: login, moved folder, destination folder, then time. Swapping
     * the two long ids silently swaps source and destination.
     */
    public ChangeFolderMoveSyncInfo(String login, long folderId, long getFolderDestinationId, long moveTime) {
        mLogin = login;
        mFolderId = folderId;
        mFolderDestinationId = getFolderDestinationId;
        mLocalMoveTime = moveTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ChangeFolderMoveSyncInfo that = (ChangeFolderMoveSyncInfo) o;
        // The generated id is ignored, so rows with identical content compare equal whatever their
        // stored id.
        return mFolderId == that.mFolderId &&
                mFolderDestinationId == that.mFolderDestinationId &&
                mLocalMoveTime == that.mLocalMoveTime &&
                Objects.equals(mLogin, that.mLogin);
    }

    public long getFolderDestinationId() {
        return mFolderDestinationId;
    }

    public long getFolderId() {
        return mFolderId;
    }

    public long getLocalMoveTime() {
        return mLocalMoveTime;
    }

    public String getLogin() {
        return mLogin;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mLogin, mFolderId, mFolderDestinationId, mLocalMoveTime);
    }

    @Override
    public ChangeFolderMoveSyncInfo copy() {
        // This is a field-by-field duplicate, and all fields are primitives or a String, so the
        // copy shares no mutable state.
        ChangeFolderMoveSyncInfo result = new ChangeFolderMoveSyncInfo();
        result.mId = mId;
        result.mFolderId = mFolderId;
        result.mFolderDestinationId = mFolderDestinationId;
        result.mLocalMoveTime = mLocalMoveTime;
        result.mLogin = mLogin;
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
