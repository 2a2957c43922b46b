// Stand-in for the Play services auth SDK (Smart Lock credentials), which no registry serves: the client of the
// credentials the device holds (a test's own setSavedCredentials).
package com.google.android.gms.auth.api.credentials;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

public final class Credentials {
    static final ArrayList<Credential> savedCredentials = new ArrayList<>();

    public static CredentialsClient getClient(Context context) {
        return new CredentialsClient(context);
    }

    /** The credentials the device's Smart Lock holds (saved by an earlier install or another app); a test's own call. */
    public static void setSavedCredentials(Credential... credentials) {
        savedCredentials.clear();
        savedCredentials.addAll(Arrays.asList(credentials));
    }

    private Credentials() {
    }
}
