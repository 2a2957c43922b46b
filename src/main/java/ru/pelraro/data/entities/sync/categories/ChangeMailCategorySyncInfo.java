/*
 * Maps a queued change to a mail's category for a given login through ORMLite, holding nullable
 * Boolean flags for adding a filter and dropping the category, plus the category name and the mail
 * id. Setters let the fields be edited after creation, and copy() makes a field-by-field duplicate
 * that includes the generated id. Equality and hashing use only the two flags, the category name
 * and the mail id.
 */
package ru.pelraro.data.entities.sync.categories;

import android.provider.BaseColumns;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Objects;

import ru.pelraro.data.cache.Copyable;
import ru.pelraro.data.entities.Identifier;

@DatabaseTable(tableName = ChangeMailCategorySyncInfo.TABLE_NAME)
public class ChangeMailCategorySyncInfo implements BaseColumns, Identifier<Integer>, Serializable, Copyable<ChangeMailCategorySyncInfo> {

    public static final String TABLE_NAME = "change_mail_category_sync_info";
    private static final String COL_NAME_ADD_FILTER = "add_filter";
    private static final String COL_NAME_CATEGORY_NAME = "category_name";
    private static final String COL_NAME_DROP_CATEGORY = "drop_category";
    private static final String COL_NAME_MAIL_ID = "mail_id";
    public static final String COL_NAME_LOGIN = "login";
    @DatabaseField(columnName = "id", generatedId = true)
    private int mId;
    /**
     * Boxed Boolean, so null is distinct from false and is stored as a null column; no field here
     * sets canBeNull = false.
     */
    @DatabaseField(columnName = COL_NAME_ADD_FILTER)
    private Boolean mAddFilter;
    @DatabaseField(columnName = COL_NAME_CATEGORY_NAME)
    private String mCategoryName;
    @DatabaseField(columnName = COL_NAME_DROP_CATEGORY)
    private Boolean mDropCategory;
    @DatabaseField(columnName = COL_NAME_MAIL_ID)
    private String mMailId;
    /**
     * The login takes no part in equals or hashCode, so records that differ only by login compare
     * equal and hash alike.
     */
    @DatabaseField(columnName = COL_NAME_LOGIN)
    private String mLogin;

    public ChangeMailCategorySyncInfo() {
        // For orm.
    }

    public ChangeMailCategorySyncInfo(Boolean addFilter, String categoryName, Boolean dropCategory, String mailId, String login) {
        mAddFilter = addFilter;
        mCategoryName = categoryName;
        mDropCategory = dropCategory;
        mMailId = mailId;
        mLogin = login;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ChangeMailCategorySyncInfo that = (ChangeMailCategorySyncInfo) o;
        // Objects.equals treats two nulls as equal, so records whose flags are unset match each
        // other.
        return Objects.equals(mAddFilter, that.mAddFilter) &&
                Objects.equals(mDropCategory, that.mDropCategory) &&
                Objects.equals(mCategoryName, that.mCategoryName) &&
                Objects.equals(mMailId, that.mMailId);
    }

    public Boolean getAddFilter() {
        return mAddFilter;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    public Boolean getDropCategory() {
        return mDropCategory;
    }

    public String getLogin() {
        return mLogin;
    }

    public String getMailId() {
        return mMailId;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, keeping the two consistent; the id and
        // the login are excluded.
        return Objects.hash(mAddFilter, mCategoryName, mDropCategory, mMailId);
    }

    public void setAddFilter(Boolean addFilter) {
        mAddFilter = addFilter;
    }

    public void setCategoryName(String categoryName) {
        mCategoryName = categoryName;
    }

    public void setDropCategory(Boolean dropCategory) {
        mDropCategory = dropCategory;
    }

    public void setLogin(String login) {
        mLogin = login;
    }

    public void setMailId(String mailId) {
        mMailId = mailId;
    }

    @Override
    public ChangeMailCategorySyncInfo copy() {
        // This is a shallow copy, but the Strings and Booleans are immutable, so later setter
        // calls on either object do not affect the other.
        ChangeMailCategorySyncInfo result = new ChangeMailCategorySyncInfo();
        // The id is carried over, so the copy still refers to the same stored row.
        result.mId = mId;
        result.mLogin = mLogin;
        result.mAddFilter = mAddFilter;
        result.mCategoryName = mCategoryName;
        result.mDropCategory = mDropCategory;
        result.mMailId = mMailId;
        return result;
    }

    @Override
    public Integer getId() {
        return mId;
    }

    @Override
    public void setId(Integer id) {
        // The id is unboxed into the int field, so a null id throws NullPointerException.
        mId = id;
    }
}
