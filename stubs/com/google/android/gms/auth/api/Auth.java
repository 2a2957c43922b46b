// Stand-in for the Play services auth SDK (Smart Lock credentials), which no registry serves: nothing is stored, and every save answers a status that is neither a success nor resolvable.
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialsApi;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

public final class Auth {
    public static final Api<Api.ApiOptions.NoOptions> CREDENTIALS_API = new Api<>("Auth.CREDENTIALS_API",
            new Api.AbstractClientBuilder<Api.Client, Api.ApiOptions.NoOptions>() {
            }, new Api.ClientKey<>());

    public static final CredentialsApi CredentialsApi = new CredentialsApi() {
        @Override
        public PendingResult<Status> save(GoogleApiClient client, Credential credential) {
            return PendingResults.immediatePendingResult(
                    new Status(CommonStatusCodes.API_NOT_CONNECTED, "Play services are not available"));
        }
    };

    private Auth() {
    }
}
