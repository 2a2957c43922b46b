// Stand-in for the Play services auth SDK, which no registry serves: what a credentials request asks for (the
// stand-in holds password credentials only).
package com.google.android.gms.auth.api.credentials;

public final class CredentialRequest {

    private CredentialRequest() {
    }

    public static final class Builder {
        public Builder setPasswordLoginSupported(boolean supported) {
            return this;
        }

        public CredentialRequest build() {
            return new CredentialRequest();
        }
    }
}
