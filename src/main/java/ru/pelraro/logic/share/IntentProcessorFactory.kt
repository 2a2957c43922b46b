package ru.pelraro.logic.share

import android.content.Context
import ru.pelraro.logic.share.attach.ShareParserFactory

/**
 * The processor of shared intents that the screen factory hands its share presenter: the sharing
 * parser (a shared intent into a new letter's parameters).
 */
object IntentProcessorFactory {

    @JvmStatic
    fun create(context: Context): ShareParametersParser = ShareParserFactory.createSharingParser(context)
}
