/*
 * An ORMLite-mapped row of the advertising_interstitial table: a generated id, a foreign
 * AdLocation refreshed when the row loads, and an eagerly loaded collection of AdsProvider rows.
 * getCurrent copies that collection into a list and takes its head, so the collection's iteration
 * order decides which provider serves.
 */
package ru.pelraro.logic.content;

import android.provider.BaseColumns;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.data.entities.Identifier;

/**
 * A full-screen ad for one ad location, with the providers that may serve it in mediation order.
 */
@DatabaseTable(tableName = Interstitial.TABLE_NAME)
public class Interstitial implements BaseColumns, Identifier<Long>, Serializable, AdvertisingContent<Interstitial> {

    public static final String TABLE_NAME = "advertising_interstitial";
    public static final String COL_NAME_LOCATION = "location";
    public static final String COL_NAME_MEDIATIONS_LIST = "mediations_list";
    private static final long serialVersionUID = 1L;

    @DatabaseField(columnName = "id", generatedId = true)
    private long mId;

    @DatabaseField(columnName = COL_NAME_LOCATION, foreign = true, foreignAutoRefresh = true)
    private AdLocation mLocation;

    @ForeignCollectionField(columnName = COL_NAME_MEDIATIONS_LIST, eager = true)
    private Collection<AdsProvider> mMediation;

    /**
     * ORMLite builds rows through a no-argument constructor. The empty list makes getCurrent
     * return null, rather than fail, on a row whose providers were never loaded.
     */
    public Interstitial() {
        mMediation = new ArrayList<>();
    }

    @Override
    public Type getType() {
        return Type.INTERSTITIAL;
    }

    public AdLocation getLocation() {
        return mLocation;
    }

    /**
     * The provider that serves the ad: the first of the mediation list, or null when it is empty.
     */
    public AdsProvider getCurrent() {
        // Copying into a list is what allows get(0) on a plain Collection; with providers [A, B]
        // the result is A.
        List<AdsProvider> providers = new ArrayList<>(mMediation);
        return providers.isEmpty() ? null : providers.get(0);
    }

    @Override
    public Long getId() {
        return mId;
    }

    @Override
    public void setId(Long id) {
        mId = id;
    }
}
