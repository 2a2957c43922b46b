/*
 * Maps one push-filter group to a row of table push_filter_group through ORMLite annotations and
 * carries the same three fields (id, item type, state) through an Android Parcel. Equality and
 * hashing use only item type and state, so the database id plays no part in comparing groups.
 * Constructors without an id store -1 until setGeneratedId or setId replaces it. The Parcel
 * constructor must read fields in exactly the order writeToParcel writes them.
 */
package ru.pelraro.logic.pushfilters;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import ru.pelraro.data.entities.RawId;

@DatabaseTable(tableName = PushGroupFilterEntity.TABLE_NAME)
public class PushGroupFilterEntity implements BaseColumns, RawId<Long>, PushFilter, Serializable {
    private static final long serialVersionUID = -7301280405338696448L;

    public static final String TABLE_NAME = "push_filter_group";
    public static final String COL_NAME_ITEM_TYPE = "item_type";
    public static final String COL_NAME_STATE = "state";

    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.my.mailbox.content.push_filter_group";
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.my.mailbox.content.push_filter_group";
    public static final Uri CONTENT_URI = Uri.parse("content://com.my.mailbox.content");

    @DatabaseField(columnName = _ID, generatedId = true)
    private long mId;

    /**
     * unique = true lets the table hold at most one row per Type, so each filter type has a single
     * group state.
     */
    @DatabaseField(columnName = COL_NAME_ITEM_TYPE, unique = true)
    private Type mItemType;

    @DatabaseField(columnName = COL_NAME_STATE)
    private boolean mState;

    /**
     * ORMLite builds rows through a no-argument constructor and then fills the fields from
     * columns, so these defaults only last until a row is loaded.
     */
    public PushGroupFilterEntity() {
        this(-1, Type.FOLDER, false);
    }

    public PushGroupFilterEntity(long id, Type itemType, boolean state) {
        this.mId = id;
        this.mItemType = itemType;
        this.mState = state;
    }

    public PushGroupFilterEntity(Type itemType, boolean state) {
        this(-1, itemType, state);
    }

    @Override
    public Long getGeneratedId() {
        return mId;
    }

    @Override
    public Long getId() {
        return getGeneratedId();
    }

    @Override
    public void setGeneratedId(Long id) {
        mId = id;
    }

    public void setId(Long generatedId) {
        setGeneratedId(generatedId);
    }

    @Override
    public Type getFilterType() {
        return mItemType;
    }

    /**
     * Group filters carry no title; callers of getTitle through PushFilter must accept null.
     */
    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public boolean getState() {
        return mState;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Exact class comparison means a subclass instance is never equal to a
        // PushGroupFilterEntity, which keeps equals symmetric.
        if (o == null || PushGroupFilterEntity.class != o.getClass()) {
            return false;
        }

        PushGroupFilterEntity cfilter = (PushGroupFilterEntity) o;

        // The id is ignored: a stored row (id 5, FOLDER, true) equals a fresh (-1, FOLDER, true),
        // so lookups in sets or lists match by content.
        return !(mState != cfilter.mState || mItemType != cfilter.mItemType);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal objects always hash alike.
        int result = mItemType.hashCode();
        result = 31 * result + (mState ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "filterGroup [ " + "id = " + mId + ", itemType = " + mItemType + ", state = " + mState + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        // A null type is written as -1; any other type as its ordinal, so reordering the Type
        // constants changes which type an ordinal maps back to.
        dest.writeInt(mItemType == null ? -1 : mItemType.ordinal());
        dest.writeByte((byte) (mState ? 1 : 0));
    }

    /**
     * Reads long, int, byte in the same order writeToParcel writes them; changing one side without
     * the other misreads every following field.
     */
    protected PushGroupFilterEntity(Parcel in) {
        mId = in.readLong();
        int tmpMItemType = in.readInt();
        mItemType = tmpMItemType == -1 ? null : Type.values()[tmpMItemType];
        mState = in.readByte() != 0;
    }

    public static final Parcelable.Creator<PushGroupFilterEntity> CREATOR = new Parcelable.Creator<PushGroupFilterEntity>() {
        @Override
        public PushGroupFilterEntity createFromParcel(Parcel source) {
            return new PushGroupFilterEntity(source);
        }

        @Override
        public PushGroupFilterEntity[] newArray(int size) {
            return new PushGroupFilterEntity[size];
        }
    };
}
