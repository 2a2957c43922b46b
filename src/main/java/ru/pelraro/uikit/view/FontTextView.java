package ru.pelraro.uikit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import ru.pelraro.uikit.utils.FontLoader;
import ru.pelraro.x.Styleable;

public class FontTextView extends TextView {
    protected String regularFont = null;
    protected String boldFont = null;
    protected int textStyle = Typeface.NORMAL;
    private boolean autoHeight = false;

    public FontTextView(Context context) {
        this(context, null);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(attrs, defStyle);
    }

    /**
     * Builds "<font>.ttf" for the given font. Returns null for a null font.
     */
    public static String fontFileNameOf(Fonts font) {
        if (font != null) {
            StringBuffer fontName = new StringBuffer();
            fontName.append(font.getFont()).append(".").append("ttf");
            return fontName.toString();
        }
        return null;
    }

    /**
     * Maps an attribute index to a file name. An index outside 0..length-1 falls back to Fonts
     * entry 1: with three fonts, index 5 gives the second font's file.
     */
    public static String fontFileNameAt(int index) {
        StringBuffer fontName = new StringBuffer();
        if (index >= 0 && index < Fonts.values().length) {
            fontName.append(Fonts.values()[index].getFont()).append(".").append("ttf");
        } else {
            fontName.append(Fonts.values()[1].getFont()).append(".").append("ttf");
        }
        return fontName.toString();
    }

    // While the text is empty the second font is shown, otherwise the regular one
    private void applyTextStyle(int length) {
        // With no empty-text font set, text changes leave the typeface as it is.
        if (boldFont != null) {
            if (length == 0) {
                setFontTypeface(boldFont, textStyle);
            } else {
                setFontTypeface(regularFont, textStyle);
            }
        }
    }

    public void loadAttributes(AttributeSet attrs, int defStyle) {
        final TypedArray attributes =
                getContext().obtainStyledAttributes(attrs, Styleable.FONT_TEXT_VIEW, defStyle, 0);
        if (attributes != null) {
            // -1 marks the attribute as unset, and regularFont then stays null.
            int fontType = attributes.getInt(Styleable.FONT_TEXT_VIEW_FONT, -1);
            if (fontType != -1) {
                regularFont = fontFileNameAt(fontType);
            }
            // This is the font applyTextStyle shows while the length it is given is 0.
            int boldFontType = attributes.getInt(Styleable.FONT_TEXT_VIEW_EMPTY_TEXT_FONT, -1);
            if (boldFontType != -1) {
                boldFont = fontFileNameAt(boldFontType);
            }
            attributes.recycle();
        }

        final int[] ATTR_TEXT_STYLE = { android.R.attr.textStyle };
        final TypedArray attribsTextStyle =
                getContext().obtainStyledAttributes(attrs, ATTR_TEXT_STYLE);
        if (attribsTextStyle != null) {
            textStyle = attribsTextStyle.getInt(0, Typeface.NORMAL);
            attribsTextStyle.recycle();
        }

        // Only the regular font is applied here. The empty-text font takes effect on the next text
        // change.
        applyTypeface();
    }

    protected void applyTypeface() {
        setFontTypeface(regularFont, textStyle);
    }

    public void setRegularFont(String fontName) {
        this.regularFont = fontName;
        applyTypeface();
    }

    /**
     * font is a file name relative to the fonts/ asset folder.
     */
    protected void setFontTypeface(String font, int textStyle) {
        final Typeface typeface = FontLoader.getTypeface(getContext(), "fonts/" + font);
        setTypeface(typeface, textStyle);
    }

    public void setAutoHeight(boolean autoHeight) {
        this.autoHeight = autoHeight;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (autoHeight) {
            // Height becomes line count times line height: 3 lines of 20 px give 60 px. Padding is
            // not added.
            setHeight(getLineCount() * getLineHeight());
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        applyTextStyle(lengthAfter);
    }
}
