package ru.pelraro.data.cmd.server

import android.content.Context
import android.net.Uri
import com.my.mail.R
import ru.pelraro.network.HostProvider
import ru.pelraro.params.AppConfigProvider

/**
 * Gives the portal's pages the app's platform parameters, as the mail server's requests carry
 * them.
 */
class ServerParamsProvider(context: Context) : AppConfigProvider {

    private val hostProvider = HostProvider(context, "account", R.string.account_def_scheme, R.string.account_def_host)

    override fun addParams(url: Uri.Builder) {
        hostProvider.getPlatformSpecificParams(url)
    }
}
