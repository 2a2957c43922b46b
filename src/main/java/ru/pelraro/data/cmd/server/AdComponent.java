package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.network.HostProvider;

/**
 * The mail server's host with the platform params that its requests carry; web pages of the app
 * add these params to their urls.
 */
public class AdComponent extends HostProvider {

    public AdComponent(Context context) {
        super(context, "account", com.my.mail.R.string.account_def_scheme, com.my.mail.R.string.account_def_host);
    }
}
