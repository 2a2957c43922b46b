// Stand-in for Play services' SMS retriever (play-services-auth-api-phone), which no registry serves: it hands out a client that never starts.
package com.google.android.gms.auth.api.phone

import android.content.Context

object SmsRetriever {

    @JvmStatic
    fun getClient(context: Context): SmsRetrieverClient = SmsRetrieverClient(context)
}
