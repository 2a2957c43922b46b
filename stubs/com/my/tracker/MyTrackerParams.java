// Stand-in for the MyTracker analytics SDK, which no registry serves: the user params it would send with events.
package com.my.tracker;

public final class MyTrackerParams {
    private String customUserId;

    public MyTrackerParams setCustomUserId(String customUserId) {
        this.customUserId = customUserId;
        return this;
    }
}
