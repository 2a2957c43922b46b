// Stand-in for the Play services wallet SDK, which no registry serves: no payment sheet is shown and results carry no status.
package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

public final class AutoResolveHelper {
    private AutoResolveHelper() {
    }

    public static <TResult> void resolveTask(Task<TResult> task, Activity activity, int requestCode) {
    }

    public static Status getStatusFromIntent(Intent data) {
        return null;
    }
}
