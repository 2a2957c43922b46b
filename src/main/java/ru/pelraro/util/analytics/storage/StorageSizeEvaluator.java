/*
 * Turns a byte count into a megabyte range label such as "150_175", using coarser steps as sizes
 * grow and "8+" from 8192 MB up.
 */
package ru.pelraro.util.analytics.storage;

import ru.pelraro.analytics.LogEvaluator;

public class StorageSizeEvaluator implements LogEvaluator<Long> {

    @Override
    public String evaluate(Long input) {
        // Null or negative sizes get no label.
        if (input == null || input < 0) {
            return null;
        }
        if (input >= 8589934592L) {
            return "8+";
        }
        long sizeMb = input / 1048576;
        long bucketSize = getBucketSize(sizeMb);
        // Rounds down to the step: 1000 MB with step 25 gives 1000_1025, trimmed to 1000_1024
        // below; 1500 MB with step 1024 gives 1024_2048.
        long bucketStart = sizeMb - (sizeMb % bucketSize);
        long bucketFinish = bucketStart + bucketSize;
        if (bucketFinish == 1025) {
            bucketFinish = 1024;
        }
        return bucketStart + "_" + bucketFinish;
    }

    private long getBucketSize(long sizeMb) {
        if (sizeMb < 10) {
            return 1;
        } else if (sizeMb < 100) {
            return 5;
        } else if (sizeMb < 1024) {
            return 25;
        } else if (sizeMb < 2048) {
            return 1024;
        } else if (sizeMb < 4096) {
            return 2048;
        } else if (sizeMb < 8192) {
            return 4096;
        } else {
            return -1;
        }
    }
}
