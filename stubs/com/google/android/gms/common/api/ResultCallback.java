// Stand-in for the Play services base SDK, which no registry serves.
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
