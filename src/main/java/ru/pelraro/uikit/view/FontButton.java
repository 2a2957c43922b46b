/*
 * Reads a font index and android:textStyle from the XML attributes and, when a font was named,
 * loads "fonts/" plus its name through FontLoader's cache and applies it with that style. Both
 * constructors do this once, through loadAttributes.
 */
package ru.pelraro.uikit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import ru.pelraro.uikit.utils.FontLoader;
import ru.pelraro.x.Styleable;

/**
 * Button whose typeface is the Fonts entry given by the textFont attribute, as in FontTextView.
 */
public class FontButton extends Button {
    protected String fontName = null;
    protected int textStyle = Typeface.NORMAL;

    public FontButton(Context context) {
        this(context, null);
    }

    public FontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    public void loadAttributes(AttributeSet attrs) {
        // buttonStyle as the default style attribute lets the theme's button style supply the font
        // as well.
        final TypedArray attributes = getContext().obtainStyledAttributes(attrs, Styleable.FONT_TEXT_VIEW, android.R.attr.buttonStyle, 0);
        if (attributes != null) {
            int fontType = attributes.getInt(Styleable.FONT_TEXT_VIEW_FONT, -1);
            // -1 marks an unset attribute; the name then stays null and the button keeps its
            // default typeface.
            if (fontType != -1) {
                fontName = FontTextView.fontFileNameAt(fontType);
            }
            attributes.recycle();
        }

        final int[] ATTR_TEXT_STYLE = { android.R.attr.textStyle };
        final TypedArray attribsTextStyle = getContext().obtainStyledAttributes(attrs, ATTR_TEXT_STYLE);
        if (attribsTextStyle != null) {
            textStyle = attribsTextStyle.getInt(0, Typeface.NORMAL);
            attribsTextStyle.recycle();
        }

        // A null typeface from a missing asset still applies, since setTypeface(null, style) falls
        // back to the default family in that style.
        if (fontName != null) {
            final Typeface typeface = FontLoader.getTypeface(getContext(), "fonts/" + fontName);
            setTypeface(typeface, textStyle);
        }
    }
}
