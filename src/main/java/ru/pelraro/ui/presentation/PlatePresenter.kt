/*
 * Defines the contract for a plate, a card that can be shown, updated, or closed. The presenter
 * receives lifecycle and confirm/dismiss events. View2 renders or closes a PlateViewModel, and
 * PermissionChecker2 answers permission queries. A view model carries three text blocks, a close
 * button, two titled buttons, and several image fields. Each button's Action is executed with the
 * presenter, so a button press routes back into the presenter rather than the view.
 */
package ru.pelraro.ui.presentation

import android.graphics.drawable.Drawable
import ru.pelraro.logic.content.Permission

interface PlatePresenter {
    fun onShow()
    fun onHide()
    fun onDismiss()
    fun onConfirmed()
    fun onCreate()

    interface View2 {
        fun closePlate()
        fun showPlate(target1: PlateViewModel)
        fun updatePlate(target1: PlateViewModel)
    }

    interface PermissionChecker2 {
        fun checkPermission(permission1: Permission): Boolean
    }

    /**
     * Every part except type, imageInfo, isDismissible and backgroundColor is nullable.
     */
    interface PlateViewModel {
        val closeButton: CloseButton?
        val primaryButton: TitledButton?
        val secondaryButton: TitledButton?
        val body: TextBlock?
        val header: TextBlock?
        val text: TextBlock?
        val avatar: String?
        val type: String
        val image: Drawable?
        val imageUrl: String?
        val imageInfo: ImageInfo
        val isDismissible: Boolean
        val backgroundColor: Int

        interface TextBlock {
            val title: String?
            val subtitle: String?
            val textColor: Int
        }

        interface Decoration {
            val action: Action?

            val fillColor: Int

            interface Action {
                /**
                 * Because it receives the presenter, an action can trigger onDismiss, onConfirmed
                 * or any other presenter method.
                 */
                fun execute(presenter: PlatePresenter)
            }
        }

        interface CloseButton : Decoration {
            val textColor: Int
        }

        interface TitledButton : Decoration {
            val title: String?

            val textColor: Int
        }

        enum class Location {
            HEADER, POPUP
        }
    }

    enum class ImageInfo {
        NONE, URL, AVATAR, DRAWABLE
    }
}
