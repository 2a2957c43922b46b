/*
 * Persists an ad banner with ORMLite, with its mediation providers and statistics loaded eagerly
 * as foreign collections, plus close flags, a close timestamp, a sender regex and two parallax
 * counts. A transient cursor, mCurrent, walks the mediation list: moveToNext advances it and
 * getCurrentMediationPosition reports where it stands. isSenderExist decides whether a sender
 * matches the stored pattern. Banners sort by content id and then by their own id, and mapFrom
 * copies the scalar settings and the mediation collection into another instance.
 */
package ru.pelraro.data.entities;

import android.provider.BaseColumns;
import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.logic.content.BannerProvider;
import ru.pelraro.logic.content.ObservableMessagesMergerDelegate;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@DatabaseTable(tableName = AdvertisingBanner.TABLE_NAME)
@LogConfig(logLevel = Level.D, logTag = "AdvertisingBanner")
public class AdvertisingBanner implements BaseColumns, Identifier<Long>, Serializable, Comparable<AdvertisingBanner>, ObservableMessagesMergerDelegate<AdvertisingBanner>, BannerProvider {

    public static final String TABLE_NAME = "advertising_banners";
    public static final String COL_NAME_CAN_BE_CLOSED = "can_be_closed";
    public static final String COL_NAME_CAN_BE_CLOSED_ALT = "can_be_closed_alt";
    public static final String COL_NAME_MEDIATIONS_LIST = "mediations_list";
    public static final String COL_CLOSE_TIMESTAMP = "close_timestamp";
    public static final String COL_NAME_ADVERTISING_CONTENT = "content";
    public static final String COL_NAME_STATISTIC = "statistic";
    public static final String COL_CLOSE_SENDER_PATTERN = "sender_validator";
    public static final String COL_NAME_PARALLAX_PLACES = "parallax_places";
    public static final String COL_NAME_PARALLAX_COMPACT_PLACES = "parallax_compact_places";

    private static final Log LOG = Log.getLog(AdvertisingBanner.class);
    private static final long serialVersionUID = 4582997764859027933L;

    @DatabaseField(columnName = "id", generatedId = true)
    private long _id;

    /**
     * eager = true makes ORMLite fetch all provider rows when the banner is read, instead of a
     * lazy collection that queries on iteration.
     */
    @ForeignCollectionField(columnName = COL_NAME_MEDIATIONS_LIST, eager = true)
    private Collection<AdsProvider> mMediation;

    @ForeignCollectionField(columnName = COL_NAME_STATISTIC, eager = true)
    private Collection<AdsStatistic> mStatistics;

    @DatabaseField(columnName = COL_NAME_CAN_BE_CLOSED)
    private boolean mCanBeClosed;

    @DatabaseField(columnName = COL_NAME_CAN_BE_CLOSED_ALT)
    private boolean mCanBeClosedAlt;

    @DatabaseField(columnName = COL_CLOSE_TIMESTAMP)
    private long mCloseTimestamp;

    @DatabaseField(columnName = COL_NAME_ADVERTISING_CONTENT, foreign = true, foreignAutoRefresh = true)
    private BannersContent mBannersContent;

    @DatabaseField(columnName = COL_CLOSE_SENDER_PATTERN)
    private String mSenderPattern;

    @DatabaseField(columnName = COL_NAME_PARALLAX_PLACES)
    private int mParallaxPlaces;

    @DatabaseField(columnName = COL_NAME_PARALLAX_COMPACT_PLACES)
    private int mParallaxCompactPlaces;

    /**
     * Not a column and transient, so it is neither stored nor serialized; a loaded or deserialized
     * banner starts with no current provider.
     */
    private transient AdsProvider mCurrent;

    /**
     * Starting values until ORMLite or a setter replaces them: the mediation list is immutable and
     * empty, while statistics is a mutable list that can be added to.
     */
    public AdvertisingBanner() {
        mMediation = Collections.emptyList();
        mStatistics = new ArrayList<>();
    }

    @Override
    public Collection<AdsStatistic> getStatistics() {
        return mStatistics;
    }

    public void setStatistics(Collection<AdsStatistic> stat) {
        mStatistics = stat;
    }

    public BannersContent getBannersContent() {
        return mBannersContent;
    }

    public void setBannersContent(BannersContent content) {
        mBannersContent = content;
    }

    public String getSenderPattern() {
        return mSenderPattern;
    }

    /**
     * An empty or null pattern accepts every sender, null included; otherwise a null sender is
     * rejected and the pattern must match the whole string. Example: pattern "ad.*" accepts
     * "adtest" but not "myad". The pattern is compiled on every call, and an invalid one throws
     * PatternSyntaxException.
     */
    public boolean isSenderExist(final String sender) {
        final String senderPattern = getSenderPattern();
        if (TextUtils.isEmpty(senderPattern)) {
            return true;
        }
        if (sender == null) {
            return false;
        }
        return Pattern.compile(senderPattern).matcher(sender).matches();
    }

    public int getParallaxPlaces() {
        return mParallaxPlaces;
    }

    public void setParallaxPlaces(final int places) {
        mParallaxPlaces = places;
    }

    public int getParallaxCompatPlaces() {
        return mParallaxCompactPlaces;
    }

    public void setParallaxCompatPlaces(final int places) {
        mParallaxCompactPlaces = places;
    }

    public void setSenderPattern(String senderValidator) {
        mSenderPattern = senderValidator;
    }

    public boolean canBeClosed() {
        return mCanBeClosed;
    }

    public void setCanBeClosed(final boolean canBeClosed) {
        mCanBeClosed = canBeClosed;
    }

    public boolean canBeClosedAlt() {
        return mCanBeClosedAlt;
    }

    public void setCanBeClosedAlt(final boolean canBeClosedAlt) {
        mCanBeClosedAlt = canBeClosedAlt;
    }

    /**
     * Returns a new list each time, so callers can change it without touching the stored
     * collection; indexOf on it relies on AdsProvider equality.
     */
    public List<AdsProvider> getAdsProviders() {
        return new ArrayList<>(mMediation);
    }

    public void setAdsProviders(final Collection<AdsProvider> mediations) {
        mMediation = mediations;
    }

    public long getCloseTimestamp() {
        return mCloseTimestamp;
    }

    public void setCloseTimestamp(long timeStemp) {
        mCloseTimestamp = timeStemp;
    }

    public AdsProvider getCurrentProvider() {
        return mCurrent;
    }

    /**
     * Gives -1 until moveToNext has set a provider, or when the current provider is no longer in
     * the list.
     */
    public int getCurrentMediationPosition() {
        return getAdsProviders().indexOf(getCurrentProvider());
    }

    /**
     * Trace with providers [A, B]: with no current provider, index is -1 and A is chosen,
     * returning true; from A it moves to B and returns true; from B, nextIndex 2 is not below size
     * 2, so B stays current and false is returned. An empty provider list makes get(0) throw
     * IndexOutOfBoundsException.
     */
    public boolean moveToNext() {
        final List<AdsProvider> mediations = getAdsProviders();
        final int index = mediations.indexOf(getCurrentProvider());
        boolean moved = true;
        if (index < 0) {
            setCurrentProvider(mediations.get(0));
        } else {
            final int nextIndex = index + 1;
            if (nextIndex >= mediations.size()) {
                setCurrentProvider(mediations.get(mediations.size() - 1));
                moved = false;
            } else {
                setCurrentProvider(mediations.get(nextIndex));
            }
        }
        return moved;
    }

    private void setCurrentProvider(AdsProvider current) {
        mCurrent = current;
    }

    @Override
    public int hashCode() {
        // Uses a subset of the fields compared in equals, leaving out id, content and statistics,
        // so banners that are equal always hash the same; the long is folded by xoring its two
        // halves.
        int result = 0;
        result = 31 * result + (mCanBeClosed ? 1 : 0);
        result = 31 * result + (mCanBeClosedAlt ? 1 : 0);
        result = 31 * result + (null == mMediation ? 0 : mMediation.hashCode());
        result = 31 * result + (int) (mCloseTimestamp ^ (mCloseTimestamp >>> 32));
        result = 31 * result + (null == mSenderPattern ? 0 : mSenderPattern.hashCode());
        result = 31 * result + mParallaxPlaces;
        result = 31 * result + mParallaxCompactPlaces;
        return result;
    }

    @Override
    public boolean equals(final Object another) {
        if (this == another) {
            return true;
        }
        if (null == another || AdvertisingBanner.class != another.getClass()) {
            return false;
        }
        final AdvertisingBanner anotherBanner = (AdvertisingBanner) another;
        // Unlike the hash, equality also requires the same database id, the same content and an
        // equal statistics collection.
        if (_id != anotherBanner._id) {
            return false;
        }
        if (mCanBeClosed != anotherBanner.mCanBeClosed) {
            return false;
        }
        if (mCanBeClosedAlt != anotherBanner.mCanBeClosedAlt) {
            return false;
        }
        if (mCloseTimestamp != anotherBanner.mCloseTimestamp) {
            return false;
        }
        if (null != mBannersContent ? !mBannersContent.equals(anotherBanner.mBannersContent) : null != anotherBanner.mBannersContent) {
            return false;
        }
        if (null != mMediation ? !mMediation.equals(anotherBanner.mMediation) : null != anotherBanner.mMediation) {
            return false;
        }
        if (null != mStatistics ? !mStatistics.equals(anotherBanner.mStatistics) : null != anotherBanner.mStatistics) {
            return false;
        }
        if (mParallaxPlaces != anotherBanner.mParallaxPlaces) {
            return false;
        }
        if (mParallaxCompactPlaces != anotherBanner.mParallaxCompactPlaces) {
            return false;
        }
        return null != mSenderPattern ? mSenderPattern.equals(anotherBanner.mSenderPattern) : null == anotherBanner.mSenderPattern;
    }

    private String toStringInternal() {
        return "AdvertisingBanner{"
                + "mCloseTimestamp="
                + mCloseTimestamp
                + ", mCurrent="
                + mCurrent
                + ", mSenderValidator='"
                + mSenderPattern
                + '\''
                + ", mCanBeClosed="
                + mCanBeClosed
                + ", mCanBeClosedAlt="
                + mCanBeClosedAlt
                +  '}';
    }

    @Override
    public String toString() {
        // Only the two close flags go into the JSON; if building it throws, toStringInternal's
        // form, which also shows the timestamp, current provider and sender pattern, is returned.
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(COL_NAME_CAN_BE_CLOSED, canBeClosed());
            jsonObject.put(COL_NAME_CAN_BE_CLOSED_ALT, canBeClosedAlt());
        } catch (JSONException e) {
            e.printStackTrace();
            LOG.d("invalid banner");
            return toStringInternal();
        }
        return jsonObject.toString();
    }

    @Override
    public int compareTo(AdvertisingBanner other) {
        // Requires mBannersContent on both banners to be non-null; ties on content id are broken
        // by the banner id, boxed through getId.
        int result = mBannersContent.getId().compareTo(other.getBannersContent().getId());
        if (result != 0) {
            return result;
        }
        return getId().compareTo(other.getId());
    }

    @Override
    public Long getId() {
        return _id;
    }

    @Override
    public void mapFrom(final AdvertisingBanner from, final AdvertisingBanner to) {
        // The id, content, statistics and current provider stay as they are on the target, and the
        // mediation collection is shared by reference rather than copied.
        to.mCanBeClosed = from.mCanBeClosed;
        to.mCanBeClosedAlt = from.mCanBeClosedAlt;
        to.mMediation = from.mMediation;
        to.mCloseTimestamp = from.mCloseTimestamp;
        to.mSenderPattern = from.mSenderPattern;
        to.mParallaxPlaces = from.mParallaxPlaces;
        to.mParallaxCompactPlaces = from.mParallaxCompactPlaces;
    }

    @Override
    public void setId(Long id) {
        _id = id;
    }

    @Override
    public AdvertisingBanner getBanner() {
        return this;
    }
}
