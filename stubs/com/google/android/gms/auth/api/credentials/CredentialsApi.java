// Stand-in for the Play services auth SDK, which no registry serves: the credentials store.
package com.google.android.gms.auth.api.credentials;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public interface CredentialsApi {
    PendingResult<Status> save(GoogleApiClient client, Credential credential);
}
