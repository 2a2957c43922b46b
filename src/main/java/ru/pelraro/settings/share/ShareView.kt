/*
 * Builds the share settings row. It inflates the row's layout, sets the title and the three share
 * icons, and sends every icon tap to a presenter that the factory creates for the given listener.
 * The share type passed on is the tapped view's own id, so the listener receives R.id.share_app,
 * R.id.share_email or R.id.share_sms.
 */
package ru.pelraro.settings.share

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import com.my.mail.R
import ru.pelraro.settings.SharePresenterFactory

class ShareView(layoutInflater: LayoutInflater,
                navigation: ShareMenuListener,
                presenterFactory: SharePresenterFactory,
                @StringRes titleRes: Int,
                shareAppImg: Drawable, shareEmailImg: Drawable,
                shareSmsImg: Drawable) {

    private val rootView: View = layoutInflater.inflate(R.layout.share_preference_item, null)
    private val presenter : SharePresenter

    init {
        rootView.findViewById<TextView>(R.id.title).setText(titleRes)
        val shareApp = rootView.findViewById<ImageView>(R.id.share_app)
        val shareEmail = rootView.findViewById<ImageView>(R.id.share_email)
        val shareSms = rootView.findViewById<ImageView>(R.id.share_sms)
        shareApp.setImageDrawable(shareAppImg)
        shareEmail.setImageDrawable(shareEmailImg)
        shareSms.setImageDrawable(shareSmsImg)

        // Because view.id serves as the share type, whatever handles onShareSelected has to match
        // on these layout ids.
        shareApp.setOnClickListener { view -> onShareClicked(view.id) }
        shareEmail.setOnClickListener { view -> onShareClicked(view.id) }
        shareSms.setOnClickListener { view -> onShareClicked(view.id) }

        presenter = presenterFactory.createPresenter(navigation)
    }

    /**
     * The row is only built here, and callers must add it to their screen.
     */
    fun getRootView(): View {
        return rootView
    }


    fun onShareClicked(shareType: Int) {
        presenter.onClick(shareType)
    }

}
