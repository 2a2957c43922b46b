/*
 * Maps one row of the parallax image table. The row links to its provider through the provider_id
 * column, and the provider reads these rows as its eager parallax image collection.
 */
package ru.pelraro.data.entities;

import android.provider.BaseColumns;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * One parallax picture of a provider, at its own pixel size; the banner shows the one closest to
 * the mail list's size.
 */
@DatabaseTable(tableName = AdsParallaxImage.TABLE_NAME)
public class AdsParallaxImage implements BaseColumns, Identifier<Long>, Serializable {

    public static final String TABLE_NAME = "advertising_parallax_image";
    public static final String COL_NAME_PROVIDER = "provider_id";
    public static final String COL_NAME_URL = "url";
    public static final String COL_NAME_WIDTH = "width";
    public static final String COL_NAME_HEIGHT = "height";
    private static final long serialVersionUID = 1L;

    @DatabaseField(columnName = "id", generatedId = true)
    private long mId;

    /**
     * Without auto refresh, a loaded image's provider object carries only its id.
     */
    @DatabaseField(columnName = COL_NAME_PROVIDER, foreign = true)
    private AdsProvider mAdsProvider;

    @DatabaseField(columnName = COL_NAME_URL)
    private String mUrl;

    /**
     * Width and height are the pixel size of this picture, so a caller can compare candidates by
     * size.
     */
    @DatabaseField(columnName = COL_NAME_WIDTH)
    private int mWidth;

    @DatabaseField(columnName = COL_NAME_HEIGHT)
    private int mHeight;

    public String getUrl() {
        return mUrl;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    @Override
    public Long getId() {
        return mId;
    }

    @Override
    public void setId(Long id) {
        // A null id throws NullPointerException on unboxing.
        mId = id;
    }
}
