/*
 * Maps total and free disk space to fixed range labels for analytics. The constructor fills an
 * ordered bucket list once through initBuckets. getSpaceInfo reads both sizes from DiskSpaceUtils
 * and looks each one up: sizes above 100 Gb get "100Gb+", otherwise the first bucket whose open
 * range holds the size supplies a label such as "200_300Mb" or "1.5_2Gb". Bounds stay in bytes and
 * are converted to the bucket's unit only when a label is built.
 */
package ru.pelraro.util.analytics.storage;

import android.content.Context;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.utils.DiskSpaceUtils;

public class StorageSpaceBuckets {
    /**
     * Byte counts per unit; every bucket bound and every label conversion uses these divisors.
     */
    private final static BigDecimal BYTES_PER_MB = new BigDecimal(1024 * 1024);
    private final static BigDecimal BYTES_PER_GB = new BigDecimal(1024 * 1024 * 1024);
    private Context context;
    /**
     * Filled in ascending order by initBuckets; the ranges do not overlap, and getBucketLabel
     * takes the first match.
     */
    private List<Bucket> buckets = new ArrayList<>();

    private static class Bucket {
        private BigDecimal mMinValue;
        private BigDecimal mMaxValue;
        private SizeUnit mUnitType;

        public Bucket(BigDecimal minValue, BigDecimal maxValue, SizeUnit unitType) {
            mMinValue = minValue;
            mMaxValue = maxValue;
            mUnitType = unitType;
        }

        public String getLabel() {
            DecimalFormatSymbols formatSymbols = new DecimalFormatSymbols();
            formatSymbols.setDecimalSeparator('.');
            DecimalFormat df = new DecimalFormat("#.#", formatSymbols);
            // The value is already rounded to one decimal, so "#.#" prints 1.0 as "1" and 1.5 as
            // "1.5"; the separator is fixed to '.' whatever the locale.
            df.setRoundingMode(RoundingMode.CEILING);
            return String.format("%s_%s%s", df.format(mUnitType.getValueFromBytes(mMinValue)), df.format(mUnitType.getValueFromBytes(mMaxValue)), mUnitType.getName());
        }

        public boolean contains(long value) {
            BigDecimal spaceSize = new BigDecimal(value);
            // Both ends are exclusive, so a size exactly on a bound, such as 0 or exactly 100 Mb,
            // matches no bucket and getBucketLabel returns an empty label.
            return spaceSize.compareTo(mMinValue) > 0 && spaceSize.compareTo(mMaxValue) < 0;
        }

        @Override
        public String toString() {
            return "Bucket{" +
                    "mMinValue=" + mUnitType.getValueFromBytes(mMinValue) +
                    ", mMaxValue=" + mUnitType.getValueFromBytes(mMaxValue) +
                    ", mUnitType=" + mUnitType +
                    '}';
        }
    }

    public StorageSpaceBuckets(Context context) {
        this.context = context;
        initBuckets();
    }

    /**
     * Adds buckets from value to value plus step up to limit, clamping the last upper bound: 0 to
     * 1024 Mb with step 100 Mb ends with 1000_1024Mb.
     */
    private void addBuckets(BigDecimal base, BigDecimal limit, BigDecimal step, SizeUnit unitType) {
        BigDecimal value = base;
        while (value.compareTo(limit) < 0) {
            BigDecimal nextStep = value.add(step);
            if (nextStep.compareTo(limit) > 0) {
                nextStep = limit;
            }
            buckets.add(new Bucket(value, nextStep, unitType));
            value = value.add(step);
        }
    }

    private String getBucketLabel(long spaceSize) {
        // Exactly 100 Gb is neither above this limit nor inside any bucket, so only larger sizes
        // get 100Gb+.
        if (BigDecimal.valueOf(spaceSize).compareTo(BYTES_PER_GB.multiply(BigDecimal.valueOf(100))) > 0) {
            return "100Gb+";
        }
        for (Bucket bucket : buckets) {
            if (bucket.contains(spaceSize)) {
                return bucket.getLabel();
            }
        }
        return "";
    }

    private void initBuckets() {
        //buckets from 0 to 1024 Mb, step 100 Mb
        addBuckets(BigDecimal.ZERO, BYTES_PER_MB.multiply(BigDecimal.valueOf(1024)), BYTES_PER_MB.multiply(BigDecimal.valueOf(100)), SizeUnit.MB);
        //buckets from 1 to 10 Gb, step 512 Mb
        addBuckets(BYTES_PER_GB, BYTES_PER_GB.multiply(BigDecimal.valueOf(10)), BYTES_PER_MB.multiply(BigDecimal.valueOf(512)), SizeUnit.GB);
        //buckets from 10 to 30 Gb, step 1
        addBuckets(BYTES_PER_GB.multiply(BigDecimal.valueOf(10)), BYTES_PER_GB.multiply(BigDecimal.valueOf(30)), BYTES_PER_GB, SizeUnit.GB);
        //buckets from 30 to 50 Gb, step 5
        addBuckets(BYTES_PER_GB.multiply(BigDecimal.valueOf(30)), BYTES_PER_GB.multiply(BigDecimal.valueOf(50)), BYTES_PER_GB.multiply(BigDecimal.valueOf(5)), SizeUnit.GB);
        //buckets from 50 to 100 Gb, step 10
        addBuckets(BYTES_PER_GB.multiply(BigDecimal.valueOf(50)), BYTES_PER_GB.multiply(BigDecimal.valueOf(100)), BYTES_PER_GB.multiply(BigDecimal.valueOf(10)), SizeUnit.GB);
    }

    public Map<String, String> getSpaceInfo() {
        Map<String, String> spaceInfoMap = new HashMap<>();
        spaceInfoMap.put("total", getBucketLabel(DiskSpaceUtils.getTotalSpace(context)));
        spaceInfoMap.put("free", getBucketLabel(DiskSpaceUtils.getFreeSpace(context)));
        return spaceInfoMap;
    }

    /**
     * Each unit converts a byte amount to its own unit, rounded HALF_UP to one decimal (512 Mb in
     * bytes reads as 0.5 Gb), and supplies the suffix used in labels.
     */
    private enum SizeUnit {
        MB() {
            @Override
            public double getValueFromBytes(BigDecimal value) {
                return value.divide(BYTES_PER_MB, 1, RoundingMode.HALF_UP).doubleValue();
            }

            @Override
            public String getName() {
                return "Mb";
            }
        },
        GB() {
            @Override
            public double getValueFromBytes(BigDecimal value) {
                return value.divide(BYTES_PER_GB, 1, RoundingMode.HALF_UP).doubleValue();
            }

            @Override
            public String getName() {
                return "Gb";
            }
        };

        public abstract double getValueFromBytes(BigDecimal value);

        public abstract String getName();
    }

}
