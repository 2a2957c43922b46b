// Stand-in for the Play services wallet SDK, which no registry serves: a payment sheet that has payment data
// opens as an activity started for result (its answer is the intent, carrying the data); results carry no status.
package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

public final class AutoResolveHelper {
    private AutoResolveHelper() {
    }

    public static <TResult> void resolveTask(Task<TResult> task, Activity activity, int requestCode) {
        if (task.isSuccessful() && task.getResult() instanceof PaymentData) {
            activity.startActivityForResult(new Intent("com.google.android.gms.wallet.LOAD_PAYMENT_DATA")
                    .putExtra(PaymentData.EXTRA_PAYMENT_DATA, ((PaymentData) task.getResult()).toJson()), requestCode);
        }
    }

    public static Status getStatusFromIntent(Intent data) {
        return null;
    }
}
