// Stand-in for the Huawei Mobile Services base SDK, which no registry reached here serves: this device has no HMS.
package com.huawei.hms.api;

import android.content.Context;

public class HuaweiApiAvailability {
    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    /** 0 means available; the stand-in answers 1 (services missing). */
    public int isHuaweiMobileServicesAvailable(Context context) {
        return 1;
    }
}
