// Stand-in for the Google Mobile Ads SDK, which no registry serves: a correlator that ties no ad requests together.
package com.google.android.gms.ads;

public final class Correlator {
}
