// Stand-in for the Google Mobile Ads SDK, which no registry serves: an ad request that asks for nothing.
package com.google.android.gms.ads.doubleclick;

public final class PublisherAdRequest {
}
