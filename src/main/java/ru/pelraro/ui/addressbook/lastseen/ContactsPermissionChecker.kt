package ru.pelraro.ui.addressbook.lastseen

import android.app.Activity
import ru.pelraro.logic.content.Permission
import ru.pelraro.ui.addressbook.presenter.ContactListView

/**
 * Answers the address book whether a permission is granted to the activity.
 */
class ContactsPermissionChecker(private val activity: Activity) : ContactListView.PermissionChecker {
    override fun isGranted(contactsPermission: Permission): Boolean = contactsPermission.isGranted(activity)
}
