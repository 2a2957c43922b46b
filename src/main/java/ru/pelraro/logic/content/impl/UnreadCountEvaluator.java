/*
 * Turns a folder's unread message count into a coarse bucket label for logging, returning null and
 * setting a flag when the folder is null.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.data.entities.MailBoxFolder;

public class UnreadCountEvaluator implements LogEvaluator<MailBoxFolder> {
    private boolean folderMissing;

    private String bucketUnreadCount(int unreadCount) {
        // Buckets widen with size: 1–100 in steps of 10, 101–1000 in steps of 50, 1001–10000 in
        // steps of 500; negatives, zero and larger counts get fixed labels.
        if (unreadCount < 0) {
            return "below0";
        } else if (unreadCount == 0) {
            return "0";
        } else if (unreadCount <= 100) {
            return roundUpBucket(unreadCount, 10);
        } else if (unreadCount <= 1000) {
            return roundUpBucket(unreadCount, 50);
        } else if (unreadCount <= 10000) {
            return roundUpBucket(unreadCount, 500);
        } else {
            return "over10000";
        }
    }

    private String roundUpBucket(int unreadCount, int bucketSize) {
        // Subtracting 1 first keeps exact multiples as they are: 30 with size 10 gives
        // (29/10+1)*10 = 30, while 31 gives 40.
        return Integer.toString(((unreadCount - 1) / bucketSize + 1) * bucketSize);
    }

    public boolean isFolderMissing() {
        return folderMissing;
    }

    @Override
    public String evaluate(MailBoxFolder folder) {
        if (folder == null) {
            // Never reset, so once a null folder is seen the flag stays set.
            folderMissing = true;
            return null;
        } else {
            return bucketUnreadCount(folder.getUnreadMessagesCount());
        }
    }
}
