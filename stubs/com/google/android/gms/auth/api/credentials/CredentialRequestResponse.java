// Stand-in for the Play services auth SDK, which no registry serves: the answer of a credentials request that
// signs in at once; the stand-in never gives one (its requests ask the user, CredentialsClient).
package com.google.android.gms.auth.api.credentials;

public class CredentialRequestResponse {
}
