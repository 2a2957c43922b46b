package ru.pelraro.portal.kit

import android.content.Context
import android.content.Intent
import ru.pelraro.ui.portal.MailPortalActivity

/**
 * Opens a portal app by its id in the portal screen: an existing portal screen is brought to the
 * front and gets the id as a new intent ("open_app_id_extra", which PortalKitActivity reads).
 */
object AppLauncher {

    @JvmStatic
    fun launchApp(context: Context, appId: String) {
        val intent = Intent(context, MailPortalActivity::class.java)
            .putExtra("open_app_id_extra", appId)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        if (context !is android.app.Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
