/*
 * Shows the Play Core confirmation dialog for a session that needs the user's consent. It passes
 * itself as the starter, so Play Core calls startIntentSenderForResult. That method sends the
 * intent from the stored context instead of starting it through an activity for a result. The
 * completion callback is empty, so no outcome is handled here.
 */
package ru.pelraro.dynamicfeature.installer

import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.google.android.play.core.common.IntentSenderForResultStarter
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallSessionState

open class UserConfirmationRequester(private val context: Context,
                                     private val splitInstallManager: SplitInstallManager
) : UserConfirmation, IntentSenderForResultStarter, IntentSender.OnFinished {

    @Throws(IntentSender.SendIntentException::class)
    override fun startIntentSenderForResult(intentSender: IntentSender,
                                            requestCode: Int,
                                            fillInIntent: Intent?,
                                            flagsMask: Int,
                                            flagsValues: Int,
                                            extraFlags: Int,
                                            options: Bundle?) {
        // Only requestCode and fillInIntent are passed on, while flags
        // and options are dropped.
        intentSender?.also {
            // requestCode becomes the result code of sendIntent, and the main-looper handler makes
            // onSendFinished run on the main thread.
            it.sendIntent(context, requestCode, fillInIntent, this, Handler(Looper.getMainLooper()))
        }
    }

    override fun requestUserConfirmation(sessionState: SplitInstallSessionState) {
        splitInstallManager.startConfirmationDialogForResult(sessionState, this, RequestCode.DYNAMIC_FEATURE_DOWNLOADING_REQUEST_USER_CONFIRMATION.code)
    }

    override fun onSendFinished(intentSender: IntentSender?,
                                `intent`: Intent?,
                                resultCode: Int,
                                resultData: String?,
                                resultExtras: Bundle?) {
    }
}
