/*
 * Keeps the banners served for one ad location as a row of advertising_content. The banners sit in
 * a child table and the settings are serialized into one column. The constructor starts with an
 * empty banner list and default settings, so a new object never returns null for either. When
 * ORMLite reads a row, it replaces both with the stored values.
 */
package ru.pelraro.data.entities;

import android.provider.BaseColumns;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.logic.content.AdvertisingContent;
import ru.pelraro.logic.content.AdvertisingSettings;

/**
 * The banners served for one ad location, with the settings that place them in the list.
 */
@DatabaseTable(tableName = BannersContent.TABLE_NAME)
public class BannersContent implements BaseColumns, Identifier<Long>, Serializable, AdvertisingContent<BannersContent> {

    public static final String TABLE_NAME = "advertising_content";
    public static final String COL_NAME_LOCATION = "location";
    public static final String COL_NAME_BANNERS = "banners";
    public static final String COL_NAME_SETTINGS = "settings";
    public static final String COL_NAME_SENDER_REGEX = "sender_regex";
    private static final long serialVersionUID = 1L;

    @DatabaseField(columnName = "id", generatedId = true)
    private long mId;

    /**
     * foreignAutoRefresh makes ORMLite load the whole location on each read, not just its id.
     */
    @DatabaseField(columnName = COL_NAME_LOCATION, foreign = true, foreignAutoRefresh = true)
    private AdLocation mLocation;

    /**
     * Eager, so all banners of the content are fetched with it in the same read.
     */
    @ForeignCollectionField(columnName = COL_NAME_BANNERS, eager = true)
    private Collection<AdvertisingBanner> mBanners;

    /**
     * Written as Java-serialized bytes, so AdvertisingSettings and everything it holds must stay
     * Serializable and readable for rows already stored.
     */
    @DatabaseField(columnName = COL_NAME_SETTINGS, dataType = DataType.SERIALIZABLE)
    private AdvertisingSettings mSettings;

    @DatabaseField(columnName = COL_NAME_SENDER_REGEX)
    private String mSenderRegex;

    public BannersContent() {
        mBanners = new ArrayList<>();
        mSettings = new AdvertisingSettings();
    }

    @Override
    public Type getType() {
        return Type.BANNERS;
    }

    public AdLocation getLocation() {
        return mLocation;
    }

    /**
     * A fresh copy, so changes to the returned list never reach the content.
     */
    public List<AdvertisingBanner> getBanners() {
        return new ArrayList<>(mBanners);
    }

    public AdvertisingSettings getSettings() {
        return mSettings;
    }

    /**
     * The pattern a letter's sender must contain for these banners to show beside it.
     */
    public String getSenderRegex() {
        return mSenderRegex;
    }

    @Override
    public Long getId() {
        return mId;
    }

    @Override
    public void setId(Long id) {
        // The id is a primitive long, so passing null here throws a NullPointerException on
        // unboxing.
        mId = id;
    }
}
