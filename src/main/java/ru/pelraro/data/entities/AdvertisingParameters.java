/*
 * Holds global ad settings in a single ORMLite row: a segment string, a TTL and a last refresh
 * time. The id is fixed at 1 and marked as the primary key, so every save writes the same row and
 * a query by id 1 reads it back. copy makes a detached duplicate through a private constructor,
 * and compareTo treats any two instances as equal in order.
 */
package ru.pelraro.data.entities;

import android.provider.BaseColumns;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@DatabaseTable(tableName = AdvertisingParameters.TABLE_NAME)
@LogConfig(logTag = "AdvertisingParameters")
public class AdvertisingParameters implements Comparable<AdvertisingParameters>, Serializable, BaseColumns {

    public static final String TABLE_NAME = "ads_parameters";
    public static final String COL_TTL = "ttl";
    public static final String COL_SEGMENT = "segment";
    public static final String COL_LAST_REFRESH = "last_refresh";

    private static final Log LOG = Log.getLog(AdvertisingParameters.class);

    /**
     * Constant primary key shared by every instance, which is what keeps the table to one row.
     */
    @DatabaseField(columnName = _ID, id = true)
    private final int mId = 1;

    @DatabaseField(columnName = COL_SEGMENT)
    private String mSegment = "";

    @DatabaseField(columnName = COL_TTL)
    private long mTtl = 0;

    @DatabaseField(columnName = COL_LAST_REFRESH)
    private long mLastRefresh = 0;

    /**
     * Needed explicitly because the private copy constructor suppresses the implicit one, and
     * ORMLite instantiates rows through a no-argument constructor.
     */
    public AdvertisingParameters() {
    }

    public String getSegment() {
        return mSegment;
    }

    public void setSegment(final String segment) {
        mSegment = segment;
    }

    public long getTtl() {
        return mTtl;
    }

    public void setTtl(final long ttl) {
        mTtl = ttl;
    }

    public long getLastRefresh() {
        return mLastRefresh;
    }

    public void setLastRefresh(final long lastRefresh) {
        mLastRefresh = lastRefresh;
    }

    /**
     * The duplicate carries segment, TTL and last refresh; the id needs no copying since it is
     * always 1.
     */
    public AdvertisingParameters copy() {
        return new AdvertisingParameters(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || AdvertisingParameters.class != o.getClass()) {
            return false;
        }

        final AdvertisingParameters that = (AdvertisingParameters) o;
        // Always passes, because every instance holds the same id, so equality comes down to TTL,
        // last refresh and segment.
        if (mId != that.mId) {
            return false;
        }

        if (mTtl != that.mTtl) {
            return false;
        }
        if (mLastRefresh != that.mLastRefresh) {
            return false;
        }

        return mSegment != null ? mSegment.equals(that.mSegment) : that.mSegment == null;
    }

    @Override
    public int hashCode() {
        int result = 31 * mId + (mSegment != null ? mSegment.hashCode() : 0);
        result = 31 * result + (int) (mTtl ^ (mTtl >>> 32));
        result = 31 * result + (int) (mLastRefresh ^ (mLastRefresh >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "AdvertisingParameters{" +
                "mId=" + mId +
                ", mSegment='" + mSegment + '\'' +
                ", mTtl=" + mTtl +
                ", mLastRefresh=" + mLastRefresh +
                '}';
    }

    /**
     * Returns 0 for every pair, so a stable sort leaves the order unchanged and all instances rank
     * equally.
     */
    @Override
    public int compareTo(final AdvertisingParameters another) {
        return 0;
    }

    private AdvertisingParameters(AdvertisingParameters parameters) {
        this.mSegment = parameters.mSegment;
        this.mTtl = parameters.mTtl;
        this.mLastRefresh = parameters.mLastRefresh;
    }

}
