/*
 * Implements folder-view callbacks for the portal activity by starting other activities or
 * changing the current profile and folder. Permissions go to a permissions screen, and showLoading
 * starts PIN validation for a result. A cancelled folder login falls back to folder 0 or, when
 * already there, to the next profile, finishing the activity when none is left.
 */
package ru.pelraro.ui.portal

import android.content.Intent
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.content.impl.DataManagerImpl
import ru.pelraro.pin.PinValidateActivity
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.VitalPermissionsActivity
import ru.pelraro.ui.base.FolderView
import java.io.Serializable

class PortalActionsDelegate(
        private val portalActivity: MailPortalActivity): FolderView
{
    // Obtained once at construction, so a later change of the activity's data source is not seen.
    private val dataManager: MailContentManager = portalActivity.getMailboxDataSource()

    private fun selectProfileOrFinish() {
        // Requires the data manager to be a DataManagerImpl; any other type throws
        // ClassCastException.
        val profile: MailboxProfile? = (dataManager as DataManagerImpl).getNextProfile()

        if (profile != null)
            dataManager.setDefaultProfile(profile)
        else
            portalActivity.finish()
    }

    override fun showPermissions(permissions: MutableList<Permission>?) {
        val intent = Intent(portalActivity, VitalPermissionsActivity::class.java)
                .putExtra("extra_permissions", permissions as Serializable?)
        portalActivity.startActivityForResult(intent, RequestCode.GET_BASE_PERMISSIONS.id())
    }

    override fun showFolder(folder: MailBoxFolder?) {
        // The folder argument is ignored, and an empty block is run through the interactor
        // accessor.
        portalActivity.getInteractorAccessor().execute { }
    }

    override fun showLoading() {
        val validateIntent = Intent(portalActivity, PinValidateActivity::class.java)
        portalActivity.startActivityForResult(validateIntent, RequestCode.VALIDATE_PIN.id())
    }

    override fun hideProgress() {}

    override fun onFolderLoginCancelled(folder: MailBoxFolder) {
        // Example: cancelling in folder 5 switches to folder 0, while cancelling in folder 0 moves
        // to the next profile or finishes the activity.
        if (folder.id == 0L)
            selectProfileOrFinish()
        else
            dataManager.switchToFolder(0L)
    }
}
