// Stand-in for the Play services auth SDK, which no registry serves: a request for the device's saved credentials
// fails resolvable with the picker of them (CredentialPickerActivity), or, with none, with a sign-in required.
package com.google.android.gms.auth.api.credentials;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;

public class CredentialsClient {
    private final Context context;

    CredentialsClient(Context context) {
        this.context = context;
    }

    public Task<CredentialRequestResponse> request(CredentialRequest request) {
        if (Credentials.savedCredentials.isEmpty()) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        }
        Intent picker = new Intent(context, CredentialPickerActivity.class)
                .putParcelableArrayListExtra(CredentialPickerActivity.EXTRA_CREDENTIALS, new ArrayList<>(Credentials.savedCredentials));
        return Tasks.forException(new ResolvableApiException(new Status(CommonStatusCodes.RESOLUTION_REQUIRED, null,
                PendingIntent.getActivity(context, 0, picker, PendingIntent.FLAG_IMMUTABLE))));
    }
}
