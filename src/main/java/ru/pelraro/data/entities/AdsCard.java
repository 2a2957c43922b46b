/*
 * Maps one row of the carousel card table. ORMLite fills the fields, and the card reaches its
 * banner through the provider row that it references.
 */
package ru.pelraro.data.entities;

import android.provider.BaseColumns;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import ru.pelraro.logic.content.BannerItem;

/**
 * One card of a carousel banner: its picture in several sizes and where a click leads.
 */
@DatabaseTable(tableName = AdsCard.TABLE_NAME)
public class AdsCard implements BaseColumns, Identifier<Long>, Serializable, BannerItem {

    public static final String TABLE_NAME = "advertising_card";
    public static final String COL_NAME_PROVIDER = "provider_id";
    public static final String COL_NAME_TRACK_LINK = "track_link";
    public static final String COL_NAME_DEEP_LINK = "deep_link";
    public static final String COL_NAME_IMAGES = "images";
    private static final long serialVersionUID = 1L;

    /**
     * Assigned by the database on insert.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private long mId;

    /**
     * foreignAutoRefresh loads the whole provider row when a card is read. Because of that,
     * getBanner can follow mAdsProvider without another query.
     */
    @DatabaseField(columnName = COL_NAME_PROVIDER, foreign = true, foreignAutoRefresh = true)
    private AdsProvider mAdsProvider;

    @DatabaseField(columnName = COL_NAME_TRACK_LINK)
    private String mTrackLink;

    @DatabaseField(columnName = COL_NAME_DEEP_LINK)
    private String mDeepLink;

    /**
     * Image URL by size key (see AdsCardImageSize).
     */
    @DatabaseField(columnName = COL_NAME_IMAGES, dataType = DataType.SERIALIZABLE)
    private HashMap<String, String> mCardImages;

    public AdsProvider getAdsProvider() {
        return mAdsProvider;
    }

    public String getTrackLink() {
        return mTrackLink;
    }

    public String getDeepLink() {
        return mDeepLink;
    }

    public Map<String, String> getCardImages() {
        // Returns the stored map itself, so a caller that changes it changes the entity. The
        // result is null when no images were stored.
        return mCardImages;
    }

    /**
     * The banner of the carousel this card belongs to.
     */
    @Override
    public AdvertisingBanner getBanner() {
        // A card with no provider has no banner, and null is passed on rather than thrown.
        return mAdsProvider == null ? null : mAdsProvider.getBanner();
    }

    @Override
    public Long getId() {
        return mId;
    }

    @Override
    public void setId(Long id) {
        // The id must not be null, because unboxing null into the primitive field throws
        // NullPointerException.
        mId = id;
    }
}
