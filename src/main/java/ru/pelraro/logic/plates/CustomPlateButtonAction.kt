/*
 * Defines the actions a custom plate's button can run, one enum constant per action, each
 * overriding execute with its own behaviour. A caller picks a constant, usually from a button
 * payload, and calls execute with the plate and the hosting activity. Some actions open screens or
 * dialogs, some call into sender or contacts services, and POSTPONE does nothing. Constants may
 * carry private helpers and tags that are visible only inside their own body.
 */
package ru.pelraro.logic.plates

import android.Manifest
import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import ru.pelraro.addressbook.backup.ContactsBackupWorker
import ru.pelraro.karma.KarmaManager
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.arch.interactor.InteractorObtainerProvider
import ru.pelraro.permissions.PermissionInteractorFactory
import ru.pelraro.portalwidget.host.PortalWidgetHost
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.dialogs.MarkAllAsReadDialog
import ru.pelraro.ui.fragments.adapter.PlateAction
import ru.pelraro.ui.fragments.adapter.PlateActionTracker
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity
import ru.pelraro.ui.fragments.settings.actions.SettingsActionFactory
import ru.pelraro.ui.presentation.Plate
import ru.pelraro.util.DarkThemeUtils
import ru.pelraro.utils.Locator

enum class CustomPlateButtonAction : PlateAction {
    MARK_ALL_AS_READ {
        // Fragment tag under which the confirmation dialog is added to the fragment manager.
        private val TAG_MARK_ALL_AS_READ = "mark_all_as_read_confirm"
        // Looks the folder up in the account's folder cache and falls back to 0 when the id is not
        // cached, so the dialog still opens with a zero count.
        private fun unreadCountForFolder(controller: CommonDataManager, folderId: Long): Int {
            val folder = controller.accountCache.folderCache.findById(folderId)
            return folder?.unreadMessagesCount ?: 0
        }

        // Reads the active folder and its unread count, records the button press for this plate
        // id, then shows the confirmation dialog, which carries the folder, plate and count.
        override fun execute(plate: Plate, activity: FragmentActivity) {
            val fm = activity.supportFragmentManager
            val controller = CommonDataManager.from(activity)
            val folderId = controller.activeFolderId
            val unreadMessagesCount = unreadCountForFolder(controller, folderId)
            PlateActionTracker(activity.applicationContext, plate.id).track()
            val dialog = MarkAllAsReadDialog.newInstance(
                folderId,
                plate,
                unreadMessagesCount
            )
            // The request code tags the dialog's result so the receiving screen can tell it came
            // from this confirmation.
            dialog.requestCode = RequestCode.MARK_ALL_AS_READ
            val ft = fm.beginTransaction()
            ft.add(dialog, TAG_MARK_ALL_AS_READ)
            // Allowing state loss lets the commit run even after the activity saved its state; in
            // that case the dialog may silently not appear after a restore. No back stack entry is
            // added.
            ft.commitAllowingStateLoss()
        }
    },
    POSTPONE {
        // Intentionally empty: choosing this button runs no action here.
        override fun execute(plate: Plate, activity: FragmentActivity) {
        }
    },
    ENABLE_META_THREADS {
        override fun execute(plate: Plate, activity: FragmentActivity) {
            ThreadPreferenceActivity.openMetaThreads(activity.applicationContext)
        }
    },
    UNSUBSCRIBE_WORST {
        override fun execute(plate: Plate, activity: FragmentActivity) {
            // The application context is passed so the sender service keeps no reference to the
            // activity.
            val context = activity.applicationContext
            KarmaManager.getInstance(context).unsubscribeCurrentSender()
        }
    },
    KEEP_NEWS_LETTER_SENDER {
        override fun execute(plate: Plate, activity: FragmentActivity) {
            val context = activity.applicationContext
            KarmaManager.getInstance(context).whitelistCurrentSender()
        }
    },
    ENABLE_DARK_THEME {
        // The three flags clear the current task and start the splash screen as the root of a new
        // one, with a fade animation; the current activity is then finished.
        private fun restartSplash(activity: FragmentActivity) {
            val intent = Intent(activity, SplashScreenActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            val options = ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.fade_in, R.anim.fade_out).toBundle()
            activity.startActivity(intent, options)
            activity.finish()
        }

        override fun execute(plate: Plate, activity: FragmentActivity) {
            // DarkThemeUtils is built from the activity before the restart finishes it; the theme
            // is switched after the splash start has been requested.
            val darkThemeUtils = DarkThemeUtils(activity)
            restartSplash(activity)
            darkThemeUtils.enableDarkTheme()
        }
    },
    ENABLE_TO_MYSELF_METATHREAD {
        override fun execute(plate: Plate, activity: FragmentActivity) {
            ThreadPreferenceActivity.openToMyself(activity)
        }
    },
    PIN_APP_WIDGET {
        // TargetApi only silences lint for API O calls; execute adds no runtime version check of
        // its own.
        @TargetApi(Build.VERSION_CODES.O)
        override fun execute(plate: Plate, activity: FragmentActivity) {
            PortalWidgetHost.refreshWidget(activity)
        }
    },
    ENABLE_UPLOAD_CONTACTS {
        private fun startContactsBackup(context: Context) {
            // The backup worker comes from the service locator; create builds a job and upload
            // starts it.
            val backup = Locator.locate(context, ContactsBackupWorker::class.java)
            backup.create().upload()
        }

        override fun execute(plate: Plate, activity: FragmentActivity) {
            // With the contacts permission already held, the backup starts at once without asking.
            if (Permission.READ_CONTACTS.isGranted(activity)) {
                startContactsBackup(activity)
            } else {
                // Otherwise the upload starts only once the permission is granted (the dismissed
                // callback), and nothing is set for denial.
                PermissionInteractorFactory(
                    activity.application,
                    InteractorObtainerProvider.from(activity)
                )
                    .createInteractor()
                    .requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS)) {
                        dismissed {
                            startContactsBackup(activity)
                        }
                    }
            }
        }
    },
    CHOOSE_THEME {
        override fun execute(plate: Plate, activity: FragmentActivity) {

            // Builds the theme picker action for this activity and runs it right away.
            SettingsActionFactory.createThemePickerAction(activity).execute()
        }
    };

    /**
     * Each constant must implement this; the plate argument is used only by MARK_ALL_AS_READ.
     */
    abstract fun execute(plate: Plate, activity: FragmentActivity)
}
