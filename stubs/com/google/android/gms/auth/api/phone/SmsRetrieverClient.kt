// Stand-in for Play services' SMS retriever client (play-services-auth-api-phone), which no registry serves: without Play services no SMS is retrieved.
package com.google.android.gms.auth.api.phone

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class SmsRetrieverClient(context: Context) {

    fun startSmsRetriever(): Task<Void> = Tasks.forException(UnsupportedOperationException("Play services are not available"))
}
