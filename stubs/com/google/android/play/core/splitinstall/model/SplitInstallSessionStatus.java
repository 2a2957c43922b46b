// Stand-in for the Play Core library, which no registry here serves: status codes of an install session.
package com.google.android.play.core.splitinstall.model;

public final class SplitInstallSessionStatus {
    public static final int UNKNOWN = 0;
    public static final int PENDING = 1;
    public static final int DOWNLOADING = 2;
    public static final int DOWNLOADED = 3;
    public static final int INSTALLING = 4;
    public static final int INSTALLED = 5;
    public static final int FAILED = 6;
    public static final int CANCELED = 7;
    public static final int REQUIRES_USER_CONFIRMATION = 8;
    public static final int CANCELING = 9;

    private SplitInstallSessionStatus() {
    }
}
