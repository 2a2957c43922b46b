package ru.pelraro.data.entities;

import android.provider.BaseColumns;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

import ru.pelraro.imageloader.ImageDownloader;
import ru.pelraro.logic.content.Interstitial;

/**
 * One ad network entry of a banner's (or an interstitial's) mediation list: which network serves
 * the ad, under which placement, and where a click leads.
 */
@DatabaseTable(tableName = AdsProvider.TABLE_NAME)
public class AdsProvider implements BaseColumns, Identifier<Long>, Serializable {

    public static final String TABLE_NAME = "advertising_provider";
    public static final String COL_NAME_BANNER = "banner";
    public static final String COL_NAME_INTERSTITIAL = "interstitial";
    public static final String COL_NAME_TYPE = "type";
    public static final String COL_NAME_BANNER_TYPE = "banner_type";
    public static final String COL_NAME_PLACEMENT_ID = "placement_id";
    public static final String COL_NAME_DELAY_TIMEOUT = "delay_timeout";
    public static final String COL_NAME_CORRELATOR = "correlator";
    public static final String COL_NAME_PARALLAX_IMAGES = "parallax_images";
    private static final long serialVersionUID = 1L;

    /**
     * The network that serves the ad. Stored by constant name.
     */
    public enum Type {
        MY_TARGET,
        RB_SERVER,
        FACEBOOK,
        MY_TARGET_BIG,
        RB_SERVER_BIG,
        RB_SERVER_CAROUSEL,
        FACEBOOK_BIG,
        GOOGLE_BIG,
        GOOGLE_DFP;

        private final ImageDownloader avatarDownloader = new ImageDownloader() {
        };

        /**
         * How the avatars of this network's ads are fetched; one per type.
         */
        public ImageDownloader getAvatarDownloader() {
            return avatarDownloader;
        }
    }

    /**
     * How the ad is drawn: a native ad, a native ad that opens links in the browser, or a
     * parallax picture.
     */
    public enum BannerType {
        NATIVE,
        NATIVE_WEB,
        PARALLAX
    }

    /**
     * Whether Google ad requests share a correlator: none, a new one per request, or one for the
     * whole process.
     */
    public enum CorrelatorType {
        NONE,
        SINGLE_CORRELATOR,
        COMMON_CORRELATOR
    }

    @DatabaseField(columnName = "id", generatedId = true)
    private long mId;

    @DatabaseField(columnName = COL_NAME_BANNER, foreign = true)
    private AdvertisingBanner mBanner;

    @DatabaseField(columnName = COL_NAME_INTERSTITIAL, foreign = true)
    private Interstitial mInterstitial;

    @DatabaseField(columnName = COL_NAME_TYPE, dataType = DataType.ENUM_STRING)
    private Type mType;

    @DatabaseField(columnName = COL_NAME_BANNER_TYPE, dataType = DataType.ENUM_STRING)
    private BannerType mBannerType;

    @DatabaseField(columnName = COL_NAME_PLACEMENT_ID)
    private String mPlacementId;

    @DatabaseField(columnName = COL_NAME_DELAY_TIMEOUT)
    private long mDelayTimeout;

    @DatabaseField(columnName = COL_NAME_CORRELATOR, dataType = DataType.ENUM_STRING)
    private CorrelatorType mCorrelatorType;

    @ForeignCollectionField(columnName = COL_NAME_PARALLAX_IMAGES, eager = true)
    private Collection<AdsParallaxImage> mParallaxImages;

    private transient AdsParallaxImage mCurrentParallaxPortraitImage;

    private transient AdsParallaxImage mCurrentParallaxLandscapeImage;

    public AdsProvider() {
        mParallaxImages = new ArrayList<>();
    }

    public Type getType() {
        return mType;
    }

    public BannerType getBannerType() {
        return mBannerType;
    }

    public String getPlacementId() {
        return mPlacementId;
    }

    /**
     * Milliseconds to wait for the ad before its slot is hidden.
     */
    public long getDelayTimeout() {
        return mDelayTimeout;
    }

    public CorrelatorType getAdvertizingCorrelator() {
        return mCorrelatorType;
    }

    public Collection<AdsParallaxImage> getParallaxImages() {
        return mParallaxImages;
    }

    public void setCurrentParallaxPortraitImage(AdsParallaxImage image) {
        mCurrentParallaxPortraitImage = image;
    }

    public void setCurrentParallaxLandscapeImage(AdsParallaxImage image) {
        mCurrentParallaxLandscapeImage = image;
    }

    /**
     * Equal providers serve the same network, kind and placement; the id and owner don't count.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || AdsProvider.class != o.getClass()) {
            return false;
        }
        AdsProvider that = (AdsProvider) o;
        return mDelayTimeout == that.mDelayTimeout
                && mType == that.mType
                && mBannerType == that.mBannerType
                && mCorrelatorType == that.mCorrelatorType
                && Objects.equals(mPlacementId, that.mPlacementId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mType, mBannerType, mCorrelatorType, mPlacementId, mDelayTimeout);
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
