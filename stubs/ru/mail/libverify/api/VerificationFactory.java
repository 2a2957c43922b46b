// Stand-in for the libverify SDK (phone verification), which no registry serves: there is no verification state to reset.
package ru.mail.libverify.api;

import android.content.Context;

public final class VerificationFactory {

    private VerificationFactory() {
    }

    public static void reset(Context context) {
    }
}
