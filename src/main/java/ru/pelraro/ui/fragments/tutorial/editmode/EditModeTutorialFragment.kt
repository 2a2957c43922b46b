/*
 * Shows the edit-mode tutorial overlay. It inflates the layout, shows or hides the close button
 * according to the slide configuration, and binds the avatar parameters from its arguments into
 * the tutorial view. Taps reported by the view go through the private handler to the controller of
 * the hosting activity's TutorialHost, which is fetched from the activity on each use.
 */
package ru.pelraro.ui.fragments.tutorial.editmode

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.my.mail.R
import java.util.HashMap
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.ui.MainScreenCallbacks
import ru.pelraro.ui.TutorialHost
import ru.pelraro.ui.fragments.mailbox.BaseMailboxFragment
import ru.pelraro.ui.fragments.tutorial.AvatarParams
import ru.pelraro.ui.fragments.view.EditModeTutorialView
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.CastUtils

@LogConfig(logTag = "EditModeTutorial", logLevel = Level.D)
class EditModeTutorialFragment : BaseMailboxFragment() {

    private var tutorialView: EditModeTutorialView? = null
    private var viewCache: HashMap<*, *>? = null

    /**
     * The property's type is the anonymous object, not just EditModeTutorialHandler. That keeps
     * onCloseClicked, which the interface lacks, callable within this class.
     */
    private val handler = object : EditModeTutorialHandler {
        override fun onAvatarTapped() {
            tutorialResolver.tutorialController.handleAvatarTap()
        }

        override fun onOutsideTapped() {
            tutorialResolver.tutorialController.handleOutsideTap()
        }

        fun onCloseClicked() {
            tutorialResolver.tutorialController.closeTutorial()
        }
    }

    /**
     * Both getters run again on every access, so the configuration and the host are looked up
     * fresh each time rather than cached.
     */
    private val slideConfiguration
        get() = ConfigurationRepository.from(context?.applicationContext).configuration.editModeTutorial.getSlideConfig()

    private val tutorialResolver: TutorialHost
        get() = CastUtils.checkedCastTo(activity, TutorialHost::class.java)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.tutorial_edit_mode, container, false)

        val closeButton = view.findViewById<View>(R.id.tutorial_close)
        if (!slideConfiguration.isAddCloseOnEditModeTutorialSlide()) {
            closeButton.visibility = View.GONE
        } else {
            closeButton.setOnClickListener { handler.onCloseClicked() }
        }

        tutorialView = view.findViewById(R.id.tutorial_view)
        // The arguments must hold AvatarParams under this key; if the entry is missing, the cast
        // fails and view creation throws.
        bindAvatarParams(arguments?.getParcelable<Parcelable>("avatar_params") as AvatarParams)
        CastUtils.checkedCastTo(activity, MainScreenCallbacks::class.java).onDetached()

        return view
    }

    /**
     * Does nothing until onCreateView has set tutorialView.
     */
    fun bindAvatarParams(avatarsParams: AvatarParams) {
        tutorialView?.let {
            it.setTutorialHandler(handler)
            it.bind(avatarsParams, slideConfiguration)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    interface EditModeTutorialHandler {
        fun onAvatarTapped()
        fun onOutsideTapped()
    }
}
