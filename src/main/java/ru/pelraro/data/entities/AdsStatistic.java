/*
 * Persists one ad statistic entry with ORMLite: a URL paired with an ActionType, optionally linked
 * to a provider, banner, content, ads card or interstitial row. Equality and hashing rest only on
 * the URL and the action type name, so two rows with different ids or links but the same URL and
 * type compare equal. mapFrom copies the id, type and URL into another instance and leaves every
 * foreign link on the target untouched. ActionType turns raw strings into constants and, through
 * its visitor, splits them into types that can repeat and types that happen once.
 */
package ru.pelraro.data.entities;

import android.provider.BaseColumns;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.logic.content.Interstitial;
import ru.pelraro.logic.content.ObservableMessagesMergerDelegate;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@DatabaseTable(tableName = AdsStatistic.TABLE_NAME)
@LogConfig(logLevel = Level.D, logTag = "AdvertisingSettings")
public class AdsStatistic implements BaseColumns, Identifier<Long>, Serializable, ObservableMessagesMergerDelegate<AdsStatistic> {

    public static final String TABLE_NAME = "advertising_banner_stat";
    public static final String COL_NAME_ADVERTISING_PROVIDER_ID = "provider_id";
    public static final String COL_NAME_ADVERTISING_BANNER_ID = "banner_id";
    private static final String COL_NAME_INTERSTITIAL_ID = "interstitial_id";
    public static final String COL_NAME_CONTENT_ID = "content_id";
    public static final String COL_NAME_ADS_CARD_ID = "ads_card_id";
    public static final String COL_NAME_URL = "url";
    public static final String COL_NAME_TYPE = "type";

    private static final Log LOG = Log.getLog(AdsStatistic.class);
    private static final long serialVersionUID = -2250106724643395032L;

    /**
     * Constants are persisted by name through ENUM_STRING, so renaming one changes what is written
     * and what existing rows can be read back as.
     */
    public enum ActionType {
        EXTERNAL_PROVIDER_ERROR,
        REQUEST_TIMEOUT_ERROR,
        SHOWNONSCROLL,
        CLOSEDBYUSER,
        UNKNOWN,
        INJECT_MIN_LETTER_ERROR,

        ONDEEPLINKCLICK {
            @Override
            public <T> T accept(Visitor<T> visitor) {
                return visitor.multipleVisitor();
            }
        },
        /** type could be multiple */
        CLICK {
            @Override
            public <T> T accept(Visitor<T> visitor) {
                return visitor.multipleVisitor();
            }
        };

        /**
         * Callers supply both branches and accept picks one per constant; a new constant without
         * an override lands in the one-time branch.
         */
        public interface Visitor<T> {
            T oneTimeVisitor();
            T multipleVisitor();
        }

        public static ActionType from(String type) {
            try {
                return ActionType.valueOf(type.toUpperCase(Locale.ENGLISH));
            } catch (IllegalArgumentException e) {
                return UNKNOWN;
            }
        }

        /**
         * Default for the six constants without a body; only CLICK and ONDEEPLINKCLICK override it
         * to reach multipleVisitor.
         */
        public <T> T accept(Visitor<T> visitor) {
            return visitor.oneTimeVisitor();
        }
    }

    @DatabaseField(columnName = "id", generatedId = true)
    private long _id;

    /**
     * foreignAutoRefresh makes ORMLite load the referenced row each time this statistic is read;
     * the same holds for the four links below.
     */
    @DatabaseField(columnName = COL_NAME_ADVERTISING_PROVIDER_ID, foreign = true, foreignAutoRefresh = true)
    private AdsProvider mAdsProvider;

    @DatabaseField(columnName = COL_NAME_ADVERTISING_BANNER_ID, foreign = true, foreignAutoRefresh = true)
    private AdvertisingBanner mBanner;

    @DatabaseField(columnName = COL_NAME_CONTENT_ID, foreign = true, foreignAutoRefresh = true)
    private BannersContent mBannersContent;

    @DatabaseField(columnName = COL_NAME_ADS_CARD_ID, foreign = true, foreignAutoRefresh = true)
    private AdsCard mAdsCard;

    @DatabaseField(columnName = COL_NAME_INTERSTITIAL_ID, foreign = true, foreignAutoRefresh = true)
    private Interstitial mInterstitial;


    @DatabaseField(columnName = COL_NAME_URL)
    private String mStatisticUrl;

    @DatabaseField(columnName = COL_NAME_TYPE, dataType = DataType.ENUM_STRING)
    private ActionType mActionType;

    public String getStatisticUrl() {
        return mStatisticUrl;
    }

    public void setUrl(String url) {
        mStatisticUrl = url;
    }

    public ActionType getActionType() {
        return mActionType;
    }

    public void setActionType(final ActionType actionType) {
        mActionType = actionType;
    }

    public AdsProvider getAdsProvider() {
        return mAdsProvider;
    }

    public void setAdsProvider(final AdsProvider adsProvider) {
        mAdsProvider = adsProvider;
    }

    public AdvertisingBanner getBanner() {
        return mBanner;
    }

    public void setBanner(final AdvertisingBanner banner) {
        mBanner = banner;
    }

    public BannersContent getBannersContent() {
        return mBannersContent;
    }

    public void setBannersContent(final BannersContent bannersContent) {
        mBannersContent = bannersContent;
    }

    public AdsCard getAdsCard() {
        return mAdsCard;
    }

    public void setAdsCard(AdsCard adsCard) {
        mAdsCard = adsCard;
    }

    public Interstitial getInterstitial() {
        return mInterstitial;
    }

    public void setInterstitial(Interstitial interstitial) {
        mInterstitial = interstitial;
    }

    @Override
    public int hashCode() {
        // Hashes the enum name rather than the enum itself, because an enum's own hashCode is
        // identity-based and can differ between processes while the name hash is stable; this
        // matches equals, which also compares names. Example: URL "u" with CLICK gives 31 *
        // "u".hashCode() + "CLICK".hashCode().
        return 31 * (null == getStatisticUrl() ? 0 : getStatisticUrl().hashCode())
               + (null == getActionType() ? 0 : getActionType().name().hashCode());
    }

    @Override
    public boolean equals (Object another) {
        if (this == another) {
            return true;
        }
        if (null == another) {
            return false;
        }
        if (!(another instanceof AdsStatistic)) {
            return false;
        }
        // Any AdsStatistic, a subclass included, passes the instanceof check; after that only URL
        // and action type decide, with two nulls counting as equal.
        final AdsStatistic anotherStat = (AdsStatistic) another;
        if (null == getStatisticUrl()) {
            if (null != anotherStat.getStatisticUrl()) {
                return false;
            }
        } else if (!getStatisticUrl().equals(anotherStat.getStatisticUrl())) {
            return false;
        }
        if (null == getActionType()) {
            if (null != anotherStat.getActionType()) {
                return false;
            }
        } else if (null == anotherStat.getActionType()
                || !getActionType().name().equals(anotherStat.getActionType().name())) {
            return false;
        }
        return true;
    }

    private String toStringInternal() {
        return "AdsStatistic " +
                "[ " +
                "mStatisticUrl : " +
                getStatisticUrl() +
                ", mActionType : " +
                getActionType() +
                " ]";
    }

    @Override
    public String toString() {
        // Only URL and type go into the JSON; if building it throws, the bracketed form from
        // toStringInternal is returned instead.
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(COL_NAME_URL, getStatisticUrl());
            jsonObject.put(COL_NAME_TYPE, getActionType());
        } catch (JSONException e) {
            e.printStackTrace();
            LOG.d("invalid banner statistic");
            return toStringInternal();
        }
        return jsonObject.toString();
    }

    @Override
    public Long getId() {
        return _id;
    }

    /**
     * Foreign links are not copied, so a merged target keeps its own provider, banner, content,
     * card and interstitial.
     */
    @Override
    public void mapFrom(AdsStatistic from, AdsStatistic to) {
        to._id = from._id;
        to.mActionType = from.mActionType;
        to.mStatisticUrl = from.mStatisticUrl;
    }

    @Override
    public void setId(Long id) {
        _id = id;
    }

}
