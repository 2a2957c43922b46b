/*
 * Starts the system picker over phone numbers from the fragment. When the picker's result comes
 * back through onActivityResult, it reads the first row of the chosen entry and answers
 * OPEN_CONTACTS. execute only starts the picker, so a reply is sent only if onActivityResult is
 * called with this fragment's result.
 */
package com.vk.superapp.browser.internal.commands

import android.app.Activity
import android.content.Intent
import android.provider.ContactsContract
import androidx.fragment.app.Fragment
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.utils.VkAppsErrors
import org.json.JSONObject

/**
 * Lets the user pick a phone contact and answers with its number and name.
 */
class VkUiContactsCommand(private val fragment: Fragment) : VkUiBaseCommand() {

    override fun execute(data: String?) {
        val intent = Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI)
        fragment.startActivityForResult(intent, REQUEST_CONTACT)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for other request codes are left alone, with no reply.
        if (requestCode != REQUEST_CONTACT) return
        val uri = data?.data
        val context = fragment.context
        // A cancelled pick, a result with no uri, or a fragment that is no longer attached (no
        // context) is answered as USER_DENIED.
        if (resultCode != Activity.RESULT_OK || uri == null || context == null) {
            bridge?.sendEventFailed(JsApiMethodType.OPEN_CONTACTS, VkAppsErrors.Client.USER_DENIED)
            return
        }
        val columns = arrayOf(
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
        )
        // Columns are read by position: 0 is the number and 1 is the display name, which is sent
        // as first_name.
        context.contentResolver.query(uri, columns, null, null, null)?.use {
            if (it.moveToFirst()) {
                bridge?.sendEventOK(
                    JsApiMethodType.OPEN_CONTACTS,
                    JSONObject().put("phone", it.getString(0)).put("first_name", it.getString(1))
                )
                return
            }
        }
        // Reached when the query returns null or its cursor has no row.
        bridge?.sendEventFailed(JsApiMethodType.OPEN_CONTACTS, VkAppsErrors.Client.UNKNOWN_ERROR)
    }

    companion object {
        private const val REQUEST_CONTACT = 114
    }
}
