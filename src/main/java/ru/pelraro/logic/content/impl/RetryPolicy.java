package ru.pelraro.logic.content.impl;

import java.util.List;

import ru.pelraro.data.cmd.server.FolderListValidator;
import ru.pelraro.data.entities.MailBoxFolder;

class RetryPolicy {

    private int failureCount;

    private boolean isLimitReached() {
        return failureCount >= 20;
    }

    private void reset() {
        failureCount = 0;
    }

    /**
     * True for an empty or invalid folder list, or once 20 calls have passed since the last true result.
     */
    public boolean shouldRetry(List<MailBoxFolder> folders) {
        boolean result = folders.size() == 0 || !(new FolderListValidator(folders).isValid()) || isLimitReached();
        if (result) {
            reset();
        }
        // The count is incremented after a reset, so a true result leaves it at 1 and the 20th
        // later call sees 20 and returns true.
        failureCount++;
        return result;
    }
}
