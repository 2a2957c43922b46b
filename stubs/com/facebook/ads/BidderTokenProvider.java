// Stand-in for the Facebook Audience Network SDK, which no registry serves: there is no bidder token.
package com.facebook.ads;

import android.content.Context;

public class BidderTokenProvider {
    public static String getBidderToken(Context context) {
        return null;
    }
}
