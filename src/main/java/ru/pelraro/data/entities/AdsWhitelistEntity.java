/*
 * Persists a whitelist rule string with ORMLite, optionally linked to a banner content row that is
 * loaded along with it. Equality and hash depend only on the rule, and mapFrom carries over the id
 * and rule while leaving the target's content link as it was.
 */
package ru.pelraro.data.entities;

import android.provider.BaseColumns;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import ru.pelraro.logic.content.ObservableMessagesMergerDelegate;

@DatabaseTable(tableName = AdsWhitelistEntity.TABLE_NAME)
public class AdsWhitelistEntity implements Serializable, BaseColumns, Identifier<Long>, ObservableMessagesMergerDelegate<AdsWhitelistEntity> {

    public static final String TABLE_NAME = "advertising_whitelist_entity";
    public static final String COL_NAME_ADVERTISING_CONTENT = "content";
    public static final String COL_NAME_RULE = "rule";
    private static final long serialVersionUID = 8077310109139076649L;

    @DatabaseField(columnName = "id", generatedId = true)
    private long mId;

    @DatabaseField(columnName = COL_NAME_ADVERTISING_CONTENT, foreign = true, foreignAutoRefresh = true)
    private BannersContent mBannersContent;

    @DatabaseField(columnName = COL_NAME_RULE)
    private String mRule;

    public BannersContent getBannersContent() {
        return mBannersContent;
    }

    public void setBannersContent(final BannersContent mBannersContent) {
        this.mBannersContent = mBannersContent;
    }

    public String getRule() {
        return mRule;
    }

    public void setRule(final String rule) {
        mRule = rule;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses an exact class check, so a subclass instance never equals an AdsWhitelistEntity
        // even with the same rule.
        if (o == null || AdsWhitelistEntity.class != o.getClass()) {
            return false;
        }

        final AdsWhitelistEntity that = (AdsWhitelistEntity) o;

        // Two entities with null rules are equal; ids and content are ignored, so rows differing
        // only in those compare equal.
        return mRule != null ? mRule.equals(that.mRule) : that.mRule == null;

    }

    @Override
    public int hashCode() {
        return mRule != null ? mRule.hashCode() : 0;
    }

    @Override
    public Long getId() {
        return mId;
    }

    @Override
    public void mapFrom(AdsWhitelistEntity from, AdsWhitelistEntity to) {
        to.mId = from.mId;
        to.mRule = from.mRule;
    }

    @Override
    public void setId(Long id) {
        mId = id;
    }
}
