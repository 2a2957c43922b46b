/*
 * Maps a pending sync action row through ORMLite: an action type, the id of the action it refers
 * to, the account login and an undo status flag. Instances are serializable and expose their
 * generated id through the Identifier interface, while equality ignores that id and compares the
 * four content fields.
 */
package ru.pelraro.data.entities.sync;

import android.provider.BaseColumns;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Objects;

import ru.pelraro.data.entities.Identifier;
import ru.pelraro.logic.content.sync.SyncActionType;

@DatabaseTable(tableName = PendingSyncAction.TABLE_NAME)
public class PendingSyncAction implements BaseColumns, Identifier<Integer>, Serializable{

    public static final String TABLE_NAME = "pending_sync_actions";
    public static final String COL_NAME_ACTION_TYPE = "action_type";
    public static final String COL_NAME_ACTION_ID = "action_id";
    public static final String COL_NAME_LOGIN = "login";
    public static final String COL_NAME_STATUS_UNDO = "status_undo";
    /**
     * The database generates this on insert, and it is left out of equals and hashCode, so two
     * stored rows with the same content compare equal.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int mId;
    /**
     * Defaults to false; of the constructors, only the four-argument one sets it.
     */
    @DatabaseField(canBeNull = false, columnName = COL_NAME_STATUS_UNDO)
    private boolean mStatusUndo = false;
    /**
     * Stored as the enum constant's name, so renaming a SyncActionType constant makes it no longer
     * match existing rows.
     */
    @DatabaseField(canBeNull = false, columnName = COL_NAME_ACTION_TYPE,dataType = DataType.ENUM_STRING)
    private SyncActionType mActionType;
    @DatabaseField(canBeNull = false, columnName = COL_NAME_ACTION_ID)
    private int mActionId;
    @DatabaseField(canBeNull = false, columnName = COL_NAME_LOGIN)
    private String mLogin;

    public PendingSyncAction() {
    }

    public PendingSyncAction(SyncActionType actionType, int actionId, String login) {
        mActionType = actionType;
        mActionId = actionId;
        mLogin = login;
    }

    public PendingSyncAction(SyncActionType actionType, int actionId, String login, boolean statusUndo) {
        // Delegates to the three-argument constructor first, then overrides the false default.
        this(actionType, actionId, login);
        mStatusUndo = statusUndo;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PendingSyncAction that = (PendingSyncAction) o;
        return mActionId == that.mActionId &&
                mStatusUndo == that.mStatusUndo &&
                mActionType == that.mActionType &&
                Objects.equals(mLogin, that.mLogin);
    }

    public int getActionId() {
        return mActionId;
    }

    public SyncActionType getActionType() {
        return mActionType;
    }

    public String getLogin() {
        return mLogin;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mActionType, mActionId, mLogin, mStatusUndo);
    }

    public boolean isStatusUndo() {
        return mStatusUndo;
    }

    public void setLogin(String login) {
        mLogin = login;
    }

    @Override
    public Integer getId() {
        return mId;
    }

    /**
     * The Integer is unboxed into the int field, so passing null throws NullPointerException.
     */
    @Override
    public void setId(Integer id) {
        mId = id;
    }
}
