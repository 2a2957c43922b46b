/*
 * Maps one push filter to a database row through ORMLite annotations and also passes it between
 * components as a Parcel. The row id is generated on insert and is read through both the RawId
 * generated id and PushFilter.getId. The Parcel constructor and writeToParcel must handle the same
 * four fields in the same order.
 */
package ru.pelraro.logic.pushfilters;

import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import ru.pelraro.data.entities.RawId;

/**
 * One item's push filter (for a FOLDER filter, one folder): its title and whether pushes for it
 * are on. Stored with ORMLite in push_filter, looked up by item_type.
 */
@DatabaseTable(tableName = PushFilterEntity.TABLE_NAME)
public class PushFilterEntity implements BaseColumns, RawId<Long>, PushFilter, Serializable {

    /**
     * PushFilterObserver also builds the content types it listens to from this name, so renaming
     * the table changes those too.
     */
    public static final String TABLE_NAME = "push_filter";
    public static final String COL_NAME_ITEM_TYPE = "item_type";
    public static final String COL_NAME_TITLE = "title";
    public static final String COL_NAME_STATE = "state";

    /**
     * ORMLite assigns this id on insert; a filter made with the three-argument constructor keeps 0
     * until it is stored.
     */
    @DatabaseField(columnName = _ID, generatedId = true)
    private long mId;

    /**
     * May be null; the parcel form writes a null type as -1.
     */
    @DatabaseField(columnName = COL_NAME_ITEM_TYPE)
    private Type mItemType;

    @DatabaseField(columnName = COL_NAME_TITLE)
    private String mTitle;

    @DatabaseField(columnName = COL_NAME_STATE)
    private boolean mState;

    public PushFilterEntity() {
        // для orm
    }

    public PushFilterEntity(Type itemType, String title, boolean state) {
        mItemType = itemType;
        mTitle = title;
        mState = state;
    }

    protected PushFilterEntity(Parcel in) {
        mId = in.readLong();
        int itemType = in.readInt();
        // -1 means null, and any other value is an ordinal, so reordering Type constants changes
        // what an already written parcel decodes to; for example, 0 reads back as FOLDER.
        mItemType = itemType == -1 ? null : Type.values()[itemType];
        mTitle = in.readString();
        mState = in.readByte() != 0;
    }

    @Override
    public Long getGeneratedId() {
        return mId;
    }

    @Override
    public void setGeneratedId(Long id) {
        // The id must not be null, because it is unboxed into the long field.
        mId = id;
    }

    @Override
    public Long getId() {
        // Boxes the primitive field, so the result is never null and is 0 before the row is
        // stored.
        return getGeneratedId();
    }

    @Override
    public Type getFilterType() {
        return mItemType;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public boolean getState() {
        return mState;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeInt(mItemType == null ? -1 : mItemType.ordinal());
        dest.writeString(mTitle);
        // Written as the byte 1 or 0; the Parcel constructor reads any non-zero byte as true.
        dest.writeByte((byte) (mState ? 1 : 0));
    }

    public static final Parcelable.Creator<PushFilterEntity> CREATOR = new Parcelable.Creator<PushFilterEntity>() {
        @Override
        public PushFilterEntity createFromParcel(Parcel source) {
            return new PushFilterEntity(source);
        }

        @Override
        public PushFilterEntity[] newArray(int size) {
            return new PushFilterEntity[size];
        }
    };
}
