package ru.pelraro.setup

import com.bumptech.glide.Glide
import ru.pelraro.MailApplication

/**
 * Action executed upon Application startup in order to init Glide.
 */
class GlideSetUpAction : SetupStep {
    override fun apply2(app: MailApplication) {
        // The result is discarded; the call only makes Glide initialise now.
        Glide.get(app)
    }
}
