/*
 * Acts as a plate rule that compiles the plate's markdown in place and accepts the plate only if
 * that compilation succeeds. isApplicable looks up the compiler, formats the header, text and
 * accent text, then the avatar, writing the results back into the shared CustomPlateInfo.
 */
package ru.pelraro.logic.plates

import android.content.Context
import ru.pelraro.logic.markdown.MarkdownCompiler
import ru.pelraro.logic.markdown.ParseException
import ru.pelraro.logic.markdown.entity.PrepareEntityException
import ru.pelraro.ui.presentation.EventsAcceptor
import ru.pelraro.util.log.Log
import ru.pelraro.utils.Locator

class MarkdownFormattingPlateRule(
    private val customPlateInfo: CustomPlateInfo
) : NotificationPromoRule {

    /**
     * Only parse and entity-preparation failures are turned into a logged false; any other
     * exception reaches the caller.
     */
    private fun runSafely(block: () -> Boolean): Boolean {
        return try {
            block()
        } catch (e: ParseException) {
            logger.e("Unable to parse", e)
            false
        } catch (e: PrepareEntityException) {
            logger.e("Unable to parse", e)
            false
        }
    }

    /**
     * Returns true even when there is no avatar; a present avatar is replaced by its compiled
     * form.
     */
    private fun formatAvatar(compiler: MarkdownCompiler, info: CustomPlateInfo): Boolean {
        return runSafely {
            info.avatar?.let {
                val formatted = compiler.compile(it)
                info.avatar = formatted
            }
            true
        }
    }

    /**
     * True when at least one of header, text or accent text exists and all present ones compiled.
     * Example: only text set and compiled gives true; all three null gives false.
     */
    private fun formatText(compiler: MarkdownCompiler, info: CustomPlateInfo): Boolean {
        return runSafely {
            var isSuccess = false
            info.header?.let {
                val formatted = compiler.compile(it.text)
                it.formattedText = formatted
                isSuccess = true
            }
            info.text?.let {
                val formatted = compiler.compile(it.text)
                it.formattedText = formatted
                isSuccess = true
            }
            info.textAccent?.let {
                val formatted = compiler.compile(it.text)
                it.formattedText = formatted
                isSuccess = true
            }
            isSuccess
        }
    }

    override fun isApplicable(context: Context): Boolean {
        val markdownCompiler = Locator.from(context).locate(MarkdownCompiler::class.java)
        // The infix and does not short-circuit, so the avatar is still formatted even when text
        // formatting returned false.
        return formatText(markdownCompiler, customPlateInfo) and
                formatAvatar(markdownCompiler, customPlateInfo)
    }

    override fun onEvent(event: EventsAcceptor.Event) = Unit

    private companion object {
        val logger = Log.getLog(MarkdownFormattingPlateRule::class.java)
    }
}
