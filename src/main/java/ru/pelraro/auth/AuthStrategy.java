package ru.pelraro.auth;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.my.mail.R;

import ru.pelraro.network.HostProvider;

/**
 * How an account of one kind signs in.
 */
public interface AuthStrategy {

    /**
     * Where the sign-in requests go: the mail server's account host ("account_host" preference),
     * with the strategy's extra auth parameters added to each request.
     */
    class Params extends HostProvider {

        private final Bundle extras;

        public Params(Context context, Bundle extras) {
            super(context, "account", R.string.account_def_scheme, R.string.account_def_host);
            this.extras = extras;
        }

        @Override
        public void getPlatformSpecificParams(Uri.Builder builder) {
            super.getPlatformSpecificParams(builder);
            for (String key : extras.keySet()) {
                builder.appendQueryParameter(key, String.valueOf(extras.get(key)));
            }
        }
    }
}
