/*
 * Builds the letter icons for the address book list. Colour, text size, typeface and the icon's
 * width and height are read from the context once, when the factory is constructed. Each
 * createLetterDrawable call then makes a fresh Paint from those values and wraps it with the
 * letter in a LetterDrawable bounded at the origin.
 */
package ru.pelraro.ui.addressbook.adapter

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import androidx.core.content.ContextCompat
import com.my.mail.R
import ru.pelraro.ui.fragments.view.LetterDrawable
import ru.pelraro.uikit.utils.FontLoader
import ru.pelraro.uikit.view.FontTextView
import ru.pelraro.uikit.view.Fonts

internal class LetterDrawableFactoryImpl(context: Context) : ViewFactory {

    private val textColor = ContextCompat.getColor(context, R.color.text)
    private val textSize = context.resources.getDimensionPixelSize(R.dimen.letter_text_size)
    /**
     * The typeface is loaded once, from the asset path "fonts/" plus the file name FontTextView
     * gives for the medium Roboto font.
     */
    private val typeface = loadTypeface(Fonts.FONT_ROBOTO_MEDIUM, context)
    private val width = context.resources.getDimensionPixelSize(R.dimen.letter_width)
    private val height = context.resources.getDimensionPixelSize(R.dimen.letter_height)

    /**
     * A new Paint is made for every drawable, so no two drawables share one mutable Paint.
     */
    private fun createPaint(): Paint = Paint().apply {
        color = textColor
        // The qualified this is needed because Paint has its own textSize and typeface properties,
        // which would shadow the factory's fields inside apply.
        textSize = this@LetterDrawableFactoryImpl.textSize.toFloat()
        typeface = this@LetterDrawableFactoryImpl.typeface
        isAntiAlias = true
        style = Paint.Style.FILL
        textAlign = Paint.Align.LEFT
    }

    private fun loadTypeface(fonts: Fonts, context: Context): Typeface {
        return FontLoader.getTypeface(context, "fonts/" + FontTextView.fontFileNameOf(fonts))
    }

    override fun createLetterDrawable(letter: String): LetterDrawable =
            LetterDrawable(letter, createPaint()).apply {
                // Bounds start at 0,0, so the caller must translate the canvas to place the icon.
                setBounds(0, 0, width, height)
            }

}
