/*
 * Declares the lifecycle hooks a browser component handles, matching its host's create, result,
 * resume, pause, destroy and back-press events, plus the web view holder it keeps.
 */
package com.vk.superapp.browser.internal.lifecycle

import android.content.Intent
import android.view.ViewGroup
import com.vk.superapp.browser.internal.utils.WebClients
import org.json.JSONException

internal interface VkUiBrowserLifecycle {
    fun onCreate()
    fun onViewCreated()
    @Throws(JSONException::class)
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    fun onResume()
    fun onPause()
    fun onDestroyView()
    fun release()
    fun reset()
    fun onCreateContentView(container: ViewGroup)
    fun onBackPressed(): Boolean
    var webViewHolder: WebClients.Holder
}
